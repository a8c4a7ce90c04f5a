/*
 * Tracks one native ad through a status state machine, and status is the only mutable state that
 * its methods share. load() builds a fresh AdLoader2 and moves status to Loading, then to Loaded
 * or LoadFailed. show() switches on status and only Loaded and Showing go on to render. The first
 * show from Loaded wraps the adapter in an AdapterSession, inflates a NativeView, runs ShowAdTask
 * on the session's main context and moves status to Showing on success. Later shows reuse that
 * session in a new view, while show failures release the session and store the error as status,
 * and destroy() sets Destroyed.
 */
package com.drabenex.xmediator.core.domain.native_

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.drabenex.xmediator.core.api.Native
import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.weldedor.android.xmediator.core.internal.AdEventType
import com.weldedor.android.xmediator.core.internal.AdLoadError
import com.weldedor.android.xmediator.core.internal.AdLoadFailure
import com.weldedor.android.xmediator.core.internal.AdLoader2
import com.weldedor.android.xmediator.core.internal.AdProviderService
import com.weldedor.android.xmediator.core.internal.AdapterSession
import com.weldedor.android.xmediator.core.internal.OpportunityTrackerFactory
import com.weldedor.android.xmediator.core.internal.ShowAdTask
import com.weldedor.android.xmediator.core.internal.ShowResult
import kotlinx.coroutines.withContext

/**
 * uuid is read only by the log messages in the companion.
 */
internal class NativeAd(
    val uuid: String,
    private val placementId: String,
    private val adTypeLogger: AdTypeLogger,
    private val adNotifierProvider: OpportunityTrackerFactory,
    private val adProviderService: AdProviderService,
) {
    /**
     * Private setter: every transition happens inside this class, and show(), isReady and
     * hasImpression all decide from this value alone.
     */
    var status: NativeAdStatus = NativeAdStatus.Initial()
        private set

    /**
     * Showing counts as ready because show() can render the same session again into another
     * container.
     */
    val isReady: Boolean
        get() = when (status) {
            is NativeAdStatus.Initial,
            is NativeAdStatus.LoadFailed,
            is NativeAdStatus.Error,
            is NativeAdStatus.Loading,
            is NativeAdStatus.Destroyed -> false

            is NativeAdStatus.Loaded,
            is NativeAdStatus.Showing -> true
        }

    /**
     * A Loaded ad that was never shown reports false; only a Showing session's impressionSent flag
     * is read.
     */
    fun hasImpression(): Boolean =
        when (val s = status) {
            is NativeAdStatus.Showing -> s.session.impressionSent
            else -> false
        }

    /**
     * The current status is not checked; whatever it was is replaced, first by Loading and then by
     * the outcome.
     */
    suspend fun load(): Either<AdLoadFailure, AdLoadError> {
        val adLoader = AdLoader2(
            adTypeLogger = adTypeLogger,
            adNotifierProvider = adNotifierProvider,
            adProviderService = adProviderService,
        )
        // While load suspends, a concurrent show() sees Loading and returns NotReady.
        status = NativeAdStatus.Loading(adLoader)
        return when (val result = adLoader.load(placementId)) {
            is Either.Error -> {
                // show() then answers with ShowError.LoadFailed, not with this stored load error.
                status = NativeAdStatus.LoadFailed(result.error)
                result.error.error()
            }

            is Either.Success -> {
                val loaded = result.value
                status = NativeAdStatus.Loaded(loaded)
                // The caller gets only loadedInfo, while the whole LoadedAd stays in status for
                // show().
                loaded.loadedInfo.success()
            }
        }
    }

    /**
     * Errors come from status alone, except in Loaded and Showing, which can also fail during
     * inflation or rendering.
     */
    suspend fun show(
        container: ViewGroup,
        configuration: NativeRenderConfiguration,
        adSpace: String?,
        listener: Native.Listener,
    ): Either<ShowError, ShowResult> =
        when (val current = status) {
            is NativeAdStatus.Initial -> ShowError.NotLoaded.error()
            is NativeAdStatus.Loading -> ShowError.NotReady.error()
            is NativeAdStatus.LoadFailed -> ShowError.LoadFailed.error()
            is NativeAdStatus.Error -> current.error.error()
            is NativeAdStatus.Destroyed -> ShowError.Destroyed.error()

            is NativeAdStatus.Loaded -> {
                val loaded = current.loaded
                // Inflation runs before the adapter check, so an inflation failure returns early
                // and leaves status Loaded, and show() can be called again.
                val nativeView = createNativeView(container, configuration.layout)
                    ?: return ShowError.ViewInflationFailed(100600).error()
                consumeAndRender(loaded, container, nativeView, configuration, adSpace, listener)
            }

            is NativeAdStatus.Showing -> {
                // No new session is built; the existing one is rendered into this container.
                createAndShow(current.session, container, configuration, adSpace, listener)
            }
        }

    fun destroy() {
        // The message is logged before release, so it still runs while the session exists.
        adTypeLogger.log(Level.DEBUG) { describeDestroy(this) }
        (status as? NativeAdStatus.Showing)?.session?.let { release(it) }
        // From now on isReady is false and show() returns ShowError.Destroyed.
        status = NativeAdStatus.Destroyed()
    }

    private suspend fun consumeAndRender(
        loaded: LoadedAd,
        container: ViewGroup,
        nativeView: NativeView,
        configuration: NativeRenderConfiguration,
        adSpace: String?,
        listener: Native.Listener,
    ): Either<ShowError, ShowResult> {
        // A loadable that is not a NativeAdapter yields null and takes the NoAdapter path below.
        val nativeAdapter = loaded.loadedInfo.currentLoadable as? NativeAdapter
        val sessionResult: Either<ShowError, AdapterSession> = nativeAdapter?.let {
            AdapterSession(loaded.loadedInfo.currentAdInfo, loaded.eventSink, it, loaded.logger).success()
        } ?: kotlin.run {
            // Before failing, the ad space and INVALID_ADAPTER are recorded on the loaded ad's
            // event sink.
            loaded.eventSink.log(adSpace)
            loaded.eventSink.log(AdEventType.INVALID_ADAPTER)
            ShowError.NoAdapter.error()
        }
        return when (sessionResult) {
            is Either.Success -> {
                renderShowResult(sessionResult.value, container, nativeView, configuration, adSpace, listener, loaded)
            }

            is Either.Error -> {
                // No session exists yet, so nothing is released, and later show() calls return
                // NoAdapter.
                status = NativeAdStatus.Error(sessionResult.error)
                sessionResult.error.error()
            }
        }
    }

    private suspend fun renderShowResult(
        session: AdapterSession,
        container: ViewGroup,
        nativeView: NativeView,
        configuration: NativeRenderConfiguration,
        adSpace: String?,
        listener: Native.Listener,
        loaded: LoadedAd,
    ): Either<ShowError, ShowResult> {
        val options = configuration.options
        // These fields are set before ShowAdTask runs, so the adapter's show callbacks reach the
        // session, and through it the caller's listener, from the start of rendering.
        session.adState.log(adSpace)
        session.adSpace = adSpace
        session.placementId = placementId
        session.nativeListener = listener
        session.adapter.showListener = session
        // Populates the view on the session's own coroutine context
        val result = withContext(
            session.contextProvider.mainContext.value,
            ShowAdTask(
                adapterSession = session,
                nativeView = nativeView,
                adSpace = adSpace,
                options = options,
                container = container,
            ),
        )
        // Status moves to Showing only after ShowAdTask succeeds; while it runs, status is still
        // Loaded.
        return when (result) {
            is Either.Success -> {
                showResult(result, nativeView, session, loaded)
            }

            is Either.Error -> {
                // After Error, later show() calls return this same error. As in createAndShow, the
                // session is released here, since destroy() only releases a Showing session.
                logShowFailure(nativeView)
                release(session)
                status = NativeAdStatus.Error(result.error)
                result.error.error()
            }
        }
    }

    private suspend fun createAndShow(
        session: AdapterSession,
        container: ViewGroup,
        configuration: NativeRenderConfiguration,
        adSpace: String?,
        listener: Native.Listener,
    ): Either<ShowError, ShowResult> {
        // Each re-show inflates a new view, and an inflation failure returns without touching
        // status, so the ad stays Showing.
        val nativeView = createNativeView(container, configuration.layout)
            ?: return ShowError.ViewInflationFailed(100600).error()

        val options = configuration.options
        // Only adSpace and the listener are replaced, so the latest caller's listener receives
        // later callbacks; placementId keeps its first-show value.
        session.adSpace = adSpace
        session.nativeListener = listener
        session.adapter.showListener = session
        val result = withContext(
            session.contextProvider.mainContext.value,
            ShowAdTask(
                adapterSession = session,
                nativeView = nativeView,
                adSpace = adSpace,
                options = options,
                container = container,
            ),
        )
        return when (result) {
            is Either.Success -> {
                reshowResult(result, nativeView, session)
            }

            is Either.Error -> {
                logShowFailure(nativeView)
                release(session)
                status = NativeAdStatus.Error(result.error)
                result.error.error()
            }
        }
    }

    /**
     * showed = false tells the caller no new show happened; the task's success value is used only
     * for the log message.
     */
    private fun reshowResult(
        success: Either.Success<*, *>,
        nativeView: NativeView,
        session: AdapterSession,
    ): Either<ShowError, ShowResult> =
        success.also { adTypeLogger.log(Level.DEBUG) { reShowSuccessMessage(nativeView, it) } }
            .let { ShowResult(session.adInstance, showed = false).success() }

    /**
     * This is the only place that sets Showing, and it reports showed = true with the loaded ad's
     * current info.
     */
    private fun showResult(
        success: Either.Success<*, *>,
        nativeView: NativeView,
        session: AdapterSession,
        loaded: LoadedAd,
    ): Either<ShowError, ShowResult> {
        adTypeLogger.log(Level.DEBUG) { showSuccessMessage(nativeView, success) }
        status = NativeAdStatus.Showing(session)
        return ShowResult(info = loaded.loadedInfo.currentAdInfo, showed = true).success()
    }

    /** Clears the listeners before the adapter view is destroyed, so nothing reaches the caller's listener afterwards. */
    private fun release(session: AdapterSession) {
        session.nativeListener = null
        session.adapter.showListener = null
        session.adapter.loadListener = null
        session.adapter.destroy()
    }

    private fun logShowFailure(nativeView: NativeView) {
        adTypeLogger.log(Level.DEBUG) { showFailureMessage(nativeView) }
    }

    /**
     * Returns null only when the inflater does; a mapped id that is missing or has another view
     * type becomes null through as?, so every component is optional.
     */
    private fun createNativeView(
        container: ViewGroup,
        layout: NativeLayout,
    ): NativeView? {
        val context = container.context
        // NativeLayout has one subclass, so this when has one branch; a new subclass needs its own
        // branch here for this expression to compile.
        val resolvedLayout = when (layout) {
            is NativeLayout.LayoutResource -> layout
        }
        val rootLayout = NativeViewInflater.inflate(context, resolvedLayout.layoutResId) ?: return null
        return NativeView(rootLayout).apply {
            // Example: if TITLE_LABEL maps to the id of an ImageView, the cast to TextView gives
            // null and setTitle(null) is called.
            resolvedLayout.componentsResId.forEach { (component, resId) ->
                when (component) {
                    NativeComponent.TITLE_LABEL -> setTitle(rootLayout.findViewById<View>(resId) as? TextView)
                    NativeComponent.BODY_LABEL -> setBody(rootLayout.findViewById<View>(resId) as? TextView)
                    NativeComponent.ADVERTISER_LABEL -> setAdvertiser(rootLayout.findViewById<View>(resId) as? TextView)
                    NativeComponent.ICON_IMAGE_VIEW -> setIcon(rootLayout.findViewById<View>(resId) as? ImageView)
                    NativeComponent.OPTIONS_VIEW -> setOptions(rootLayout.findViewById<View>(resId) as? ViewGroup)
                    NativeComponent.MEDIA_VIEW -> setMedia(rootLayout.findViewById<View>(resId) as? ViewGroup)
                    NativeComponent.CALL_TO_ACTION_BUTTON -> setCallToAction(rootLayout.findViewById<View>(resId) as? Button)
                    NativeComponent.STAR_RATING_VIEW -> setStarRating(rootLayout.findViewById<View>(resId) as? ViewGroup)
                    NativeComponent.STORE_LABEL -> setStore(rootLayout.findViewById<View>(resId) as? TextView)
                    NativeComponent.PRICE_LABEL -> setPrice(rootLayout.findViewById<View>(resId) as? TextView)
                    // No cast here; the view type findViewById returns is taken from setAdBadge's
                    // parameter.
                    NativeComponent.AD_BADGE -> setAdBadge(rootLayout.findViewById(resId))
                }
            }
        }
    }

    /**
     * The message builders are passed inside lambdas to adTypeLogger.log.
     */
    companion object {
        private fun describeDestroy(adWrapper: NativeAd): String = "Destroy {na_id: ${adWrapper.uuid}}"

        private fun NativeAd.showFailureMessage(nativeView: NativeView): String =
            "Show failure. { na_id: $uuid, view_components: ${nativeView.components()}}"

        /**
         * Assumes ShowAdTask's success value is a NativeAdapterView; if it is not, the cast throws
         * while the message is being built.
         */
        private fun NativeAd.showSuccessMessage(
            nativeView: NativeView,
            success: Either.Success<*, *>,
        ): String =
            "Show success. { na_id:  $uuid, view_components: ${nativeView.components()}, adapter_components: ${
                (success.value as NativeAdapterView).availableComponents
            } }"

        private fun NativeAd.reShowSuccessMessage(
            nativeView: NativeView,
            success: Either.Success<*, *>,
        ): String =
            "Re-show success. { na_id: $uuid, view_components: ${nativeView.components()}, adapter_components: ${
                (success.value as NativeAdapterView).availableComponents
            } }"
    }
}
