/*
 * Reacts to adapter expirations and reports only expirations caused by ad quality blocking as
 * analytics events. For each one it builds an ad quality evaluation of the adapter and wraps it in
 * a Blocked event. It passes that event through the user properties tracker and hands the result
 * to the event sink. This work runs in a private coroutine scope, so the notifying caller returns
 * at once.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ExpirationTracker(
    private val eventSink: AdEventSink,
    private val analyticsTracker: UserPropertiesUseCase,
    private val adQualityConfig: AdapterRegistry2,
    contextProvider: CoroutineContextProvider
) : ExpirationListener {
    /**
     * SupervisorJob keeps one failed launch from cancelling later ones, and the empty handler
     * discards any exception, so tracking failures are silent.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + contextProvider.context.value + CoroutineExceptionHandler { _, _ -> })

    override fun notifyAdapterExpired(adapterInfo: AdapterInfo, info: AdapterExpirationInfo) {
        XMediatorLogger.info(Category.expirationTracking) { trackExpiredMessage(adapterInfo, info) }
        // Any other expiration reason is only logged and produces no event.
        if (info.reason !is ExpirationReason.BlockedByAdQuality) {
            XMediatorLogger.info(Category.expirationTracking) { unknownReasonMessage(info) }
            return
        }

        scope.launch {
            val request = AdQualityRequest(adapterInfo.requestContext, adQualityConfig)
            val adQualityName = AdQualityServiceProvider.name
            // This cast relies on the BlockedByAdQuality check done before the launch.
            val blockReason = (info.reason as ExpirationReason.BlockedByAdQuality).reason
            val evaluation = request.evaluate(adapterInfo)
            val event =
                AdQualityModels.Event.Blocked(adQualityName, blockReason, evaluation)

            // The event is tracked with no ad instance id and with the Plugin event type, and the
            // returned value is what gets sent.
            val tracked = analyticsTracker.track(
                adInstanceId = null,
                adEventType = AdEventType.Plugin,
                event = event
            )
            eventSink.send(tracked)
        }
    }

    companion object {
        private fun unknownReasonMessage(info: AdapterExpirationInfo) =
            "Unknown expiration reason: ${info.reason}. Won't track event."

        private fun trackExpiredMessage(
            adapterInfo: AdapterInfo,
            info: AdapterExpirationInfo
        ) = "trackExpired for lifecycleId: " + "${adapterInfo.lifecycle.id} - $info"
    }
}
