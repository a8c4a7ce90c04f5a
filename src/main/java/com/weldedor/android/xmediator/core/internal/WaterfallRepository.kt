package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import kotlinx.coroutines.flow.first
import java.io.IOException
import kotlin.time.Duration.Companion.milliseconds

/**
 * The live AdLoader: asks the backend for the placement's waterfall, sending the app key, the
 * custom properties and the server bids; each instance may load for the config's remote load
 * timeout (ConfigCache.toLoadConfig), 10 s without one. The request carries the ad repository's
 * metrics (MetricsReportBuilder). No app key yet fails the load with RequestFailed; a backend error
 * (5xx) or an unreachable backend run the stored CDN fallback config of the request's ad type instead
 * (SdkInitializer.fallbackConfig), and fail the load with RequestFailed (code 0 when no answer
 * came) only without one; any other failed answer fails the load with RequestFailed. The
 * waterfall's ad events go out through eventReporter. The request carries the A/B groups forced in
 * the debugging suite (ABTestService.getDebugging) and whether it asks for a test waterfall (the
 * test-mode loader); the answer's placement name goes to the event viewer, and while an in-app
 * network test runs only the selected network's instances stay in the waterfall.
 */
internal class WaterfallRepository(
    private val api: () -> WaterfallApi,
    private val appKey: () -> String?,
    private val eventReporter: EventReporter,
    private val timeProvider: ElapsedTimeProvider = TimeProvider(),
    private val test: Boolean = false,
) : AdLoader {
    override suspend fun load(request: WaterfallRequest): Either<LoadError, WaterfallConfig> {
        // No app key yet means initialize was never called: there is no backend to ask.
        val appKey = appKey()?.takeIf { it.isNotBlank() }
            ?: return LoadError.RequestFailed(0, "The SDK is not initialized").error()
        val body = mapOf(
            "app_key" to appKey,
            "placement_id" to request.placementId,
            "ad_type" to request.adType.value,
            "request_id" to request.requestId,
            "custom_properties" to request.customProperties?.all,
            "bidders" to request.bids.mapNotNull { bid ->
                bid.params?.let { mapOf("network" to bid.network, "params" to it) }
            },
            "metrics" to DebuggingSuiteContainer.metricsReportBuilder.value.buildMetricsPayload(),
            "debugging" to DebuggingSuiteContainer.abTestService.value.getDebugging(),
            "test" to test,
        )
        val response = try {
            api().fetchWaterfall(body)
        } catch (e: IOException) {
            return fromFallback(request, LoadError.RequestFailed(0, e.toString()))
        }
        val config = response.body()
        if (!response.isSuccessful || config == null) {
            val failure = LoadError.RequestFailed(response.code(), response.errorBody()?.string())
            return if (response.code() >= 500) fromFallback(request, failure) else failure.error()
        }
        return waterfall(request, config)
    }

    /** The stored fallback config of the request's ad type (CDN fallback), run as its waterfall; without one, [failure]. */
    private suspend fun fromFallback(request: WaterfallRequest, failure: LoadError): Either<LoadError, WaterfallConfig> =
        DebuggingSuiteContainer.initializer.value.fallbackConfig(request.adType)?.let { waterfall(request, it) } ?: failure.error()

    private suspend fun waterfall(request: WaterfallRequest, config: AdTypeConfig): Either<LoadError, WaterfallConfig> {
        config.placement?.name?.let { DebuggingSuiteContainer.placementRepository.value.save(request.placementId, it) }
        val testedNetwork = DebuggingSuiteContainer.getSelectedNetwork.value.execute().first()
        val loadConfig = ConfigCache.toLoadConfig(config, CacheEntryRequest(request.placementId, 0, timeProvider, null))
        return WaterfallConfig(
            RequestContext(config.typeId.ifEmpty { request.placementId }, WaterfallPlacement(request.placementId)),
            request.requestId,
            config.mediation.filter { testedNetwork == null || it.network == testedNetwork },
            (loadConfig.remoteLoadTimeout ?: DEFAULT_LOAD_TIMEOUT_MS).milliseconds,
            ItemCollection(emptyList()),
            EventHistory(),
            loadConfig.refreshInterval,
            eventReporter::report,
        ).success()
    }

    private companion object {
        const val DEFAULT_LOAD_TIMEOUT_MS = 10_000L
    }
}
