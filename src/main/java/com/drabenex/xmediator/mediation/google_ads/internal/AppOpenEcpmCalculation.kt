/*
 * Estimates the ecpm of one loaded app-open ad using the same estimator type the interstitial path
 * uses. It times the attempt and logs the start, the result and any failure through the
 * estimator's logger.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenEcpmCalculation(
    private val estimator: AdLoadParams,
    private val ad: AppOpenAd,
) {
    fun calculate(): EcpmResult? = try {
        val startTime = System.currentTimeMillis()
        estimator.logger.debug { ecpmStartMessage() }

        // Three sources are tried in order and the first non-null value wins. Unlike the
        // interstitial path, there is no ad-based step.
        val ecpm = estimator.primaryEcpm(ad.responseInfo) ?: estimator.secondaryEcpm(ad.responseInfo) ?: estimator.fallbackEcpm(ad.responseInfo)

        val finalTime = System.currentTimeMillis() - startTime
        estimator.logger.debug { ecpmResultMessage(ecpm, finalTime) }
        ecpm
    } catch (e: Exception) {
        estimator.logger.warning { ecpmFailureMessage(ad, e) }
        null
    }

    private companion object {
        private fun ecpmStartMessage() = "Starting calculation of ecpm:"

        private fun ecpmFailureMessage(
            ad: AppOpenAd,
            exception: Exception,
        ) = "Could not estimate ecpm. AppOpen class is: ${ad.javaClass.name}. Error: ${exception.message}"

        private fun ecpmResultMessage(
            ecpm: EcpmResult?,
            finalTime: Long,
        ) = "Ecpm is: $ecpm. Operation took $finalTime ms."
    }
}
