// Stand-in for the Yandex Mobile Ads SDK: the ad request and its builder, and the values the SDK
// hands to load and event listeners (AdRequestError, AdError, ImpressionData, AdInfo).
package com.yandex.mobile.ads.common

class AdRequest private constructor(internal val adUnitId: String) {
    /** The load error the stand-in reports for this request, or null when it can load. */
    internal val loadError: AdRequestError?
        get() = if (adUnitId.isEmpty()) AdRequestError(2, "Ad unit id is empty") else null

    internal fun impressionData() = ImpressionData("{\"adUnitId\":\"$adUnitId\"}")

    class Builder(private val adUnitId: String) {
        // Parameters and bidding data only steer the real ad server; the stand-in has none.
        fun setParameters(parameters: Map<String, String>): Builder = this

        fun setBiddingData(biddingData: String): Builder = this

        fun build(): AdRequest = AdRequest(adUnitId)
    }
}

class AdRequestError(val code: Int, val description: String) {
    override fun toString() = "AdRequestError(code=$code, description=$description)"
}

class AdError(val description: String)

class ImpressionData(val rawData: String?)

class AdInfo(val adUnitId: String) {
    override fun toString() = "AdInfo(adUnitId=$adUnitId)"
}
