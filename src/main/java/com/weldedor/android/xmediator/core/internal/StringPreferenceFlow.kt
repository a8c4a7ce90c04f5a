/*
 * Each Preferences snapshot from upstream becomes the string stored under
 * PreferenceStore.REMOTE_CONFIG_KEY, or null when that key is absent.
 */
package com.weldedor.android.xmediator.core.internal

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class StringPreferenceFlow(
    private val upstream: Flow<Preferences>,
) : Flow<String?> {
    /**
     * Every collect call subscribes to upstream anew and forwards each snapshot in turn. A
     * snapshot whose value did not change is emitted again.
     */
    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(StringPreferenceFlowCollector(collector))
    }

    private class StringPreferenceFlowCollector(
        private val collector: FlowCollector<String?>,
    ) : FlowCollector<Preferences> {
        override suspend fun emit(value: Preferences) {
            collector.emit(value[PreferenceStore.REMOTE_CONFIG_KEY])
        }
    }
}
