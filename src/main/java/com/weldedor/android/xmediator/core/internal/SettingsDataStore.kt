package com.weldedor.android.xmediator.core.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** The SDK's settings file (current host, remote config, app id, ...): one preferences DataStore. */
typealias SettingsDataStore = DataStore<Preferences>
