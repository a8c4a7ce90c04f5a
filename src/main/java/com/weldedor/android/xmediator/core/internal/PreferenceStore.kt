package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Keys of the settings DataStore. */
internal object PreferenceStore {
    /** The remote config, stored whole as JSON (RemoteConfigRepository). */
    val REMOTE_CONFIG_KEY: Preferences.Key<String> = stringPreferencesKey("remoteConfig")
}
