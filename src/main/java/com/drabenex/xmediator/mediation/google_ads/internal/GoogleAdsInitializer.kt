/*
 * Initializes the Google Mobile Ads SDK once per process, serializing callers with a mutex and
 * suspending until the SDK's completion callback. On completion it applies the muted setting,
 * marks itself initialized and logs the latency and the status of each adapter.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.content.Context
import android.os.SystemClock
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference

internal object GoogleAdsInitializer {

    var initialized: Boolean = false
        private set
    private val initMutex: Mutex = Mutex()

    var appContextRef: WeakReference<Context?> = WeakReference(null)


    private fun describeInitStatus(): String {
        val statusMap = MobileAds.getInitializationStatus()?.adapterStatusMap
        return "Mediation initialization status map: ${
            (statusMap?.map { (adapter, status) ->
                "$adapter=${status.initializationState}"
            } ?: emptyList()).joinToString(",", "[", "]")
        }"
    }

    suspend fun initialize(context: Context, settings: MobileAdsSettings): Either<AdapterLoadError, Unit> {
        // The lock stays held until the callback resumes, so concurrent callers wait and then
        // return success at once because initialized is true.
        initMutex.withLock {
            if (initialized) return success(Unit)
            appContextRef = WeakReference(context.applicationContext)
            val startTime = SystemClock.elapsedRealtime()
            return wrapCallback { continuation ->
                if (settings.initializeAdapters.not()) MobileAds.disableMediationAdapterInitialization(context)
                MobileAds.initialize(context) { _ ->
                    MobileAds.setAppMuted(settings.appMuted)
                    initialized = true
                    // Elapsed time uses elapsedRealtime, so a start at 1000 ms and a callback at
                    // 1250 ms logs 250.
                    val elapsed = SystemClock.elapsedRealtime() - startTime
                    XMediatorLogger.info(AdMobLogTags.initLatency) { buildLatencyJson(elapsed) }
                    XMediatorLogger.info(AdMobLogTags.initStatus) { describeInitStatus() }
                    continuation.resume(success(Unit))
                }
            }
        }
    }

    /**
     * For 250 this produces {"mediator":"Google","init_latency":250}.
     */
    private fun buildLatencyJson(latency: Long): String =
        """{"mediator":"Google","init_latency":$latency}"""
}
