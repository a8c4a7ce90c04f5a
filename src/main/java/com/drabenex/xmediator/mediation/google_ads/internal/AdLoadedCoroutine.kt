/*
 * After an interstitial loads, estimates its eCPM off the main thread and reports the load through
 * AdLogMessages for the adapter the callback still references.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AdLoadedCoroutine(
    private val callback: GoogleInterstitialAdapter.Companion.AdLoadCallback,
    private val interstitialAd: InterstitialAd
) {
    suspend fun execute() {
        val result = withContext(Dispatchers.Default) {
            callback.loadParams.estimate(interstitialAd, interstitialAd.responseInfo)
        }
        // Prefer the strong reference, falling back to the weak one.
        val adRef = callback.adRef
        // If both references are gone, nothing is reported; a null estimate is passed on as a null
        // ecpm.
        val adapter = adRef.strongRef ?: adRef.weakRef?.get()
        adapter?.let {
            AdLogMessages.notifyLoaded(
                adapter = it,
                responseInfo = interstitialAd.responseInfo,
                logger = callback.logger,
                ecpm = result?.ecpm,
            )
        }

    }
}
