// Stand-in for the Vungle (Liftoff Monetize) SDK: initialization and bid tokens (VungleAds with
// its listener, callback and error) and the privacy settings (VunglePrivacySettings).
package com.vungle.ads

import android.content.Context

object VungleAds {
    private var appId: String? = null

    /** Succeeds at once. */
    @JvmStatic
    fun init(context: Context, appId: String, callback: InitializationListener) {
        this.appId = appId
        callback.onSuccess()
    }

    @JvmStatic
    fun isInitialized(): Boolean = appId != null

    /** Calls back at once with a token built from the app id and the app's package. */
    @JvmStatic
    fun getBiddingToken(context: Context, callback: BidTokenCallback) {
        val id = appId
        if (id == null) {
            callback.onBidTokenError("Vungle SDK is not initialized")
        } else {
            callback.onBidTokenCollected("vungle-token:$id:${context.packageName}")
        }
    }
}

interface InitializationListener {
    fun onSuccess()

    fun onError(vungleError: VungleError)
}

interface BidTokenCallback {
    fun onBidTokenCollected(bidToken: String)

    fun onBidTokenError(errorMessage: String)
}

class VungleError(val code: Int = 0, val errorMessage: String = "") : Exception(errorMessage)

object VunglePrivacySettings {
    // The stand-in serves no real ads, so the privacy flags have no effect.
    @JvmStatic
    fun setGDPRStatus(optIn: Boolean, consentMessageVersion: String?) {}

    @JvmStatic
    fun setCCPAStatus(optIn: Boolean) {}

    @JvmStatic
    fun setCOPPAStatus(isUserCoppa: Boolean) {}
}
