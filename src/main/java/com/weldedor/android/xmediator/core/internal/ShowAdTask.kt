package com.weldedor.android.xmediator.core.internal

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.native_.NativeAdapterView
import com.drabenex.xmediator.core.domain.native_.NativeComponent
import com.drabenex.xmediator.core.domain.native_.NativeComponentAction
import com.drabenex.xmediator.core.domain.native_.NativeOption
import com.drabenex.xmediator.core.domain.native_.ShowError
import kotlinx.coroutines.CoroutineScope

/**
 * Renders a session's ad into nativeView and puts it into container in place of what the
 * container held, on the context it runs on (NativeAd runs it on the main one). The adapter binds
 * the ad (the ad space goes with it); then each Unavailable option whose component the ad lacks is
 * applied to that component's view.
 */
internal class ShowAdTask(
    private val adapterSession: AdapterSession,
    private val nativeView: NativeView,
    private val adSpace: String?,
    private val options: List<NativeOption>,
    private val container: ViewGroup,
) : suspend (CoroutineScope) -> Either<ShowError, NativeAdapterView> {
    override suspend fun invoke(scope: CoroutineScope): Either<ShowError, NativeAdapterView> {
        val rendered = when (val result = adapterSession.adapter.render(nativeView, adSpace)) {
            is Either.Error -> return ShowError.RenderFailed(result.error).error()
            is Either.Success -> result.value
        }
        options.forEach { option ->
            when (option) {
                is NativeOption.Unavailable ->
                    if (option.component !in rendered.availableComponents) apply(option.action, viewOf(option.component))
            }
        }
        container.removeAllViews()
        container.addView(rendered.view)
        return rendered.success()
    }

    private fun viewOf(component: NativeComponent): View? = when (component) {
        NativeComponent.TITLE_LABEL -> nativeView.title
        NativeComponent.BODY_LABEL -> nativeView.body
        NativeComponent.ADVERTISER_LABEL -> nativeView.advertiser
        NativeComponent.ICON_IMAGE_VIEW -> nativeView.icon
        NativeComponent.OPTIONS_VIEW -> nativeView.options
        NativeComponent.MEDIA_VIEW -> nativeView.media
        NativeComponent.CALL_TO_ACTION_BUTTON -> nativeView.callToAction
        NativeComponent.STAR_RATING_VIEW -> nativeView.starRating
        NativeComponent.STORE_LABEL -> nativeView.store
        NativeComponent.PRICE_LABEL -> nativeView.price
        NativeComponent.AD_BADGE -> nativeView.adBadge
    }

    /** CLEAR empties a text, an image or a container; HIDE hides the view. */
    private fun apply(action: NativeComponentAction, view: View?) {
        when (action) {
            NativeComponentAction.CLEAR -> when (view) {
                is TextView -> view.text = null
                is ImageView -> view.setImageDrawable(null)
                is ViewGroup -> view.removeAllViews()
            }
            NativeComponentAction.HIDE -> view?.visibility = View.GONE
        }
    }
}
