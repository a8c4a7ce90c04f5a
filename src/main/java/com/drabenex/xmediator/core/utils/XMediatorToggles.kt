package com.drabenex.xmediator.core.utils

/**
 * The SDK's feature flags, each with the default the SDK runs with until the backend says otherwise.
 */
object XMediatorToggles {

    internal var isAdOpportunityEventTrackerEnabled = true
    internal var isAppEventTrackerEnabled = true
    internal var isPluginAnalyticsEventRoutingEnabled = true
    internal var isPluginMmpTrackAttributionEnabled = true
    internal var isCappingEnabled = false
    internal var isGlobalCircuitBreakerEnabled = true
    internal var isConsentGppStringEnabled = true
    internal var isConsentInformationEnabled = true
    internal var clearTimeControlCallbackOnCancel = true
    internal var hostSwitchingEnabled = true
    internal var roundTripLatencyTrackingEnabled = true
    internal var isTrackCreativeTypeEnabled = true
    internal var isBetterAdLoadNotificationEnabled = true
    internal var isNetworkAwareRetryEnabled = true
    internal var simplifiedNoReadyCheckOnShow = false
    internal var isInstanceCachingEnabled = false
    internal var isInstanceCachingX3MOnlyEnabled = false
    internal var isInstanceCachingAlreadyLoadedEnabled = false
    internal var adaptiveBannerEnabled = true
    internal var isAdMobAdaptiveBannerEnabled = true
    internal var isAppLovinAdaptiveBannerEnabled = true
    internal var adRepoMetricsSessionScopeEnabled = false
    internal var adRepoMetricsNonFullscreen = false
    internal var retryTimeSupplierSingleIncrementEnabled = false
    internal var viewabilityEarlyFullKeysMatch = false
    internal var isAdQualityEnabled = true
    internal var isDebuggingSuiteEventViewerEnabled = true
    internal var debuggingSuiteDeveloperSettings = true
    internal var liveTestingEnabled = true

    private var fixExpirationWithFillOnCloseDisabled = false
    private var nativeAdsForceRefreshOnPresentEnabled = false

    /** Flags known only by name, such as per-network switches; off unless set. */
    private val namedFlags = mutableMapOf<String, Boolean>()

    internal fun isFixExpirationWithFillOnCloseDisabled(): Boolean = fixExpirationWithFillOnCloseDisabled

    internal fun isNativeAdsForceRefreshOnPresentEnabled(): Boolean = nativeAdsForceRefreshOnPresentEnabled

    internal fun isEnabled(name: String): Boolean = namedFlags[name] ?: false

    /**
     * Takes the values of the remote config's toggles: a flag declared here takes the value given
     * under its own name, any other name becomes a named flag, and a flag not named keeps its value.
     */
    internal fun update(values: Map<String, Any?>) {
        values.forEach { (name, value) ->
            if (value !is Boolean) return@forEach
            val flag = javaClass.declaredFields.firstOrNull { it.name == name && it.type == Boolean::class.javaPrimitiveType }
            if (flag != null) {
                flag.isAccessible = true
                flag.setBoolean(this, value)
            } else {
                namedFlags[name] = value
            }
        }
    }
}
