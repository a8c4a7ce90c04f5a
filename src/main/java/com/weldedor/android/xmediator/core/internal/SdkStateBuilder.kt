/*
 * Gathers a SessionInfo snapshot for a request by combining the current timeout-balancer id and
 * flag data with values loaded from the injected providers and factories.
 */
package com.weldedor.android.xmediator.core.internal

internal class SdkStateBuilder(
    private val sdkSettings: WaterfallBuilder,
    private val timeProvider: ConfigProvider,
    private val userPropertiesSource: UserPropertiesProvider,
    featureFlags: DefaultMetricsStoreFactory,
    sessionRepository: DefaultAdDataStoreFactory
) {

    /**
     * The Default factory constructor parameters are stored under their wider factory types.
     */
    private val featureFlags: MetricsStoreFactory = featureFlags
    private val sessionRepository: AdDataStoreFactory = sessionRepository

    suspend fun buildSessionInfo(
        request: SessionRequest
    ): SessionInfo {
        val timeoutBalancer = TimeoutBalancerStrategy.currentId()
        // FlagReader.read is called once for hints and again for flags, so the two fields come
        // from two separate reads of the same source.
        val hints = FlagReader.read(TimeoutBalancerStrategy.flagSource).hints
        val units = FlagReader.read(TimeoutBalancerStrategy.flagSource).flags
        return SessionInfo(
            timestamp = request,
            timeoutBalancer = timeoutBalancer,
            hints = hints,
            flags = units,
            settings = sdkSettings,
            time = timeProvider.load(),
            userProperties = userPropertiesSource.userProperties.get(),
            state = sessionRepository.load(),
            featureFlags = featureFlags.create(FetchKind.LoadedAd.SDK_EVENT),
            enumIsEnabled = TimeoutBalancerStrategy.items
        )
    }
}
