/*
 * After an app-open ad loads, estimates its eCPM off the main thread and then reports the load,
 * with that eCPM, to the adapter the callback still reaches.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.appopen.AppOpenAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AppOpenLoadCoroutine(
    private val callback: GoogleAppOpenAdapter.AppOpenLoadCallback,
    private val ad: AppOpenAd,
) {
    suspend fun run() {
        val result = withContext(Dispatchers.Default) {
            AppOpenEcpmCalculation(callback.loadParams, ad).calculate()
        }
        val adapter = ListenerResolver.resolve(callback.callbackHolder, callback.logger, "onAdLoaded") ?: return
        AdLogMessages.notifyLoaded(adapter, ad.responseInfo, callback.logger, result?.ecpm)
    }
}
