// Stand-in for the AppLovin MAX SDK: the native ad's assets, the view binder and the ad view.
package com.applovin.mediation.nativeAds

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

/** The stand-in's ads carry text assets only. */
class MaxNativeAd(
    val title: String? = null,
    val advertiser: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
) {
    val icon: MaxNativeAdImage? = null
    val mainImage: MaxNativeAdImage? = null
    val starRating: Double? = null
    val optionsView: View? = null
    val mediaView: View? = null
    val mediaContentAspectRatio: Float = 0f

    class MaxNativeAdImage(val drawable: Drawable?, val uri: Uri?)
}

class MaxNativeAdViewBinder private constructor(internal val mainView: View, internal val textViewIds: List<Int>) {
    /** Only the text views are kept: the stand-in's ads have no image, rating, options or media. */
    class Builder(private val mainView: View) {
        private var title = View.NO_ID
        private var body = View.NO_ID
        private var advertiser = View.NO_ID
        private var callToAction = View.NO_ID

        fun setTitleTextViewId(id: Int) = apply { title = id }

        fun setBodyTextViewId(id: Int) = apply { body = id }

        fun setAdvertiserTextViewId(id: Int) = apply { advertiser = id }

        fun setCallToActionButtonId(id: Int) = apply { callToAction = id }

        fun setIconImageViewId(id: Int) = this

        fun setStarRatingContentViewGroupId(id: Int) = this

        fun setOptionsContentViewGroupId(id: Int) = this

        fun setMediaContentViewGroupId(id: Int) = this

        fun build() = MaxNativeAdViewBinder(mainView, listOf(title, body, advertiser, callToAction))
    }
}

/** Holds the binder's main view as its child. */
class MaxNativeAdView(private val binder: MaxNativeAdViewBinder, context: Context) : FrameLayout(context) {
    private var onClick: (() -> Unit)? = null

    init {
        (binder.mainView.parent as? ViewGroup)?.removeView(binder.mainView)
        addView(binder.mainView)
    }

    internal fun bind(ad: MaxNativeAd, onClick: () -> Unit) {
        val texts = listOf(ad.title, ad.body, ad.advertiser, ad.callToAction)
        binder.textViewIds.zip(texts).forEach { (id, text) ->
            binder.mainView.findViewById<View>(id)?.let { (it as? TextView)?.text = text }
        }
        this.onClick = onClick
    }

    /** Delivers a click on the rendered ad, for tests. */
    fun click() {
        onClick?.invoke()
    }
}
