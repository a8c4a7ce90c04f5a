// Stand-in for the Yandex Mobile Ads SDK: the banner view, its size and its event listener.
package com.yandex.mobile.ads.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

class BannerAdSize private constructor(private val width: Int, private val height: Int) {
    override fun toString() = "BannerAdSize(width=$width, height=$height)"

    companion object {
        fun fixedSize(context: Context, width: Int, height: Int) = BannerAdSize(width, height)
    }
}

/**
 * Loads on the main looper; the impression comes once the loaded banner is attached to a window.
 */
class BannerAdView(context: Context) : View(context) {
    private var listener: BannerAdEventListener? = null
    private var request: AdRequest? = null
    private var impressed = false

    fun setAdSize(adSize: BannerAdSize) {}

    fun setBannerAdEventListener(listener: BannerAdEventListener) {
        this.listener = listener
    }

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            val error = adRequest.loadError
            if (error != null) {
                listener?.onAdFailedToLoad(error)
            } else {
                request = adRequest
                impressed = false
                listener?.onAdLoaded()
                impressIfShown()
            }
        }
    }

    fun destroy() {
        listener = null
        request = null
    }

    /** Delivers a click on the loaded banner, for tests. */
    fun click() {
        listener?.onAdClicked()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        impressIfShown()
    }

    private fun impressIfShown() {
        val loaded = request ?: return
        if (isAttachedToWindow && !impressed) {
            impressed = true
            listener?.onImpression(loaded.impressionData())
        }
    }
}

interface BannerAdEventListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(error: AdRequestError)

    fun onAdClicked()

    fun onImpression(impressionData: ImpressionData?)
}
