// Stand-in for the Facebook Audience Network SDK: the ad (Ad), its listener (AdListener), the error
// it reports (AdError) and the bidder token (BidderTokenProvider).
package com.facebook.ads

import android.content.Context

interface Ad {
    val placementId: String

    fun destroy()
}

interface AdListener {
    fun onError(ad: Ad, adError: AdError)

    fun onAdLoaded(ad: Ad)

    fun onAdClicked(ad: Ad)

    fun onLoggingImpression(ad: Ad)
}

class AdError(val errorCode: Int, val errorMessage: String) {
    override fun toString() = "AdError(errorCode=$errorCode, errorMessage=$errorMessage)"

    internal companion object {
        /** The stand-in's error for an empty placement id. */
        fun noFill() = AdError(1001, "No fill")
    }
}

object BidderTokenProvider {
    /** A token built from the app's package. */
    @JvmStatic
    fun getBidderToken(context: Context): String = "facebook-token:${context.packageName}"
}
