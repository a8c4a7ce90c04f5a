package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import android.os.Build
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.domain.context.TopActivitiesLifecycleCallbacks
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.Duration

/**
 * Initializes the SDK against its backend. It posts the init request and keeps what the answer
 * carries: the remote config (stored, and read by the circuit breaker and the toggles), the
 * per-ad-type configs (in ConfigCache, and on disk as the copy the CDN fallback serves when no
 * source answers), the plugins, the init params and the partners. initCallback then gets Success,
 * and each partner's network is created by class name and initialized under the init timeout, its
 * outcome going to mediationCallback. A blank key, or one the backend refuses (401), fails
 * initialization. When the backend is unreachable or answers 5xx, the ad-type configs come from the
 * CDN fallback of the last app id the backend gave, or its stored copy; with none, initialization
 * fails. Network failures are also reported to the backend. Callbacks run on the main thread. The
 * consent and user properties the app passed on (InitSettings or XMediatorSdk) go into the init
 * request, and the consent into each network's params. When that consent has CMP automation on, the
 * CMP gathers consent first. The remote config's viewability entry sets the viewability settings,
 * and its capping entry the capping rules; its loomit entry (true) puts the debugging suite in Loomit
 * scope. The answer's A/B tests and the user's group in each are kept for the suite, and a success clears the health check. On
 * the CDN fallback the partners of the last good answer start again: those kept in partners, else
 * the copy stored beside the app id (a start with the backend down). initialize
 * registers the top-activity tracking with its activity, and a success opens the session in the
 * session statistics.
 */
internal class SdkInitializer {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The outcome of the last initialize; null while it runs or before the first. */
    @Volatile
    var result: InitResult? = null
        private set

    @Volatile
    var initParams: InitParams? = null
        private set

    @Volatile
    var partners: List<InitPartner> = emptyList()
        private set

    /** The networks that initialized, by partner name: the ones to ask for adapters. */
    val networks: MutableMap<String, MediationNetwork> = ConcurrentHashMap()

    /** The session the backend opened at the last initialize. */
    @Volatile
    var sessionId: String? = null
        private set

    private val pluginInitializer = object : PluginInitializer(scope) {
        override fun buildPluginConfig(config: Map<String, Any?>): Map<String, Any?> = config

        override fun onInitializationAborted() {}

        override fun onPluginInitialized(plugin: Any) {
            XMediatorLogger.info(Category.initTag) { "Plugin initialized: ${plugin.javaClass.name}" }
            DebuggingSuiteContainer.mmpPluginHandler.value.registerPlugin(plugin)
        }
    }

    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit,
    ) {
        DebuggingSuiteContainer.attach(activity)
        TopActivitiesLifecycleCallbacks.registerWith(activity)
        result = null
        val activityRef = WeakReference(activity)
        val suite = DebuggingSuiteContainer.debuggingSuiteRepository.value
        suite.setAppKey(appKey)
        suite.setInitializationStatus(InitializationStatus.Pending)
        scope.launch {
            val outcome = start(appKey, initSettings, activityRef)
            XMediatorLogger.info(Category.initTag) { "Initialization ended: $outcome" }
            result = outcome
            if (outcome is InitResult.Failure) HealthCheck.initFailed(outcome.message)
            if (outcome is InitResult.Success) HealthCheck.repository.clear()
            suite.setInitializationStatus(if (outcome is InitResult.Success) InitializationStatus.Succeeded else InitializationStatus.Failed)
            if (outcome is InitResult.Success) DebuggingSuiteContainer.sessionStatsTracker.value.addSession(DebuggingSuiteContainer.statsSession())
            withContext(Dispatchers.Main) { initCallback(outcome) }
            if (outcome !is InitResult.Success) return@launch
            // Memory samples go out from now on, while ads are active.
            DebuggingSuiteContainer.memoryMonitor.value
            DebuggingSuiteContainer.networkRepository.value.save(partners)
            val timeout = initParams?.initTimeout ?: 0L
            partners.forEach { partner ->
                launch {
                    val networkOutcome = initializeNetwork(partner, timeout, activityRef)
                    DebuggingSuiteContainer.networkStatusService.value.update(
                        if (networkOutcome is MediationResult.Failure) NetworkStatus.Failed(partner.name) else NetworkStatus.Successful(partner.name),
                    )
                    if (networkOutcome is MediationResult.Failure) reportError(appKey, networkOutcome)
                    withContext(Dispatchers.Main) { mediationCallback(networkOutcome) }
                }
            }
        }
    }

    private suspend fun start(appKey: String, initSettings: InitSettings, activity: WeakReference<Activity>): InitResult {
        if (appKey.isBlank()) return InitResult.Failure("Invalid app key: the app key is blank")
        // Starts watching the IAB consent keys that the networks read through ConsentUtils.
        DebuggingSuiteContainer.consentReader.value
        // The consent and user properties of InitSettings are kept as if set through XMediatorSdk;
        // without consent in InitSettings, the store loads what it keeps.
        val consentManager = DebuggingSuiteContainer.consentManager.value
        PublicApiInitializer.init(consentManager)
        val settingsConsent = initSettings.consentInformation
        if (settingsConsent != null) consentManager.updateConsentInformation(settingsConsent) else consentManager.loadConsentInformation()
        if (consentManager.getConsentInformation().isCMPAutomationEnabled) automateConsent(activity, consentManager)
        initSettings.userProperties?.let { DebuggingSuiteContainer.userPropertiesManager.setUserProperties(it) }
        DebuggingSuiteContainer.testDeviceStore.value.setTestDevice(TestDeviceState(initSettings.test))
        val response = try {
            DebuggingSuiteContainer.initApi.value.initialize(initRequest(appKey, initSettings))
        } catch (e: IOException) {
            XMediatorLogger.warning(Category.initTag) { "Backend unreachable: $e" }
            null
        }
        val body = response?.body()
        return when {
            response == null || response.code() >= 500 -> fromFallback()
            response.code() == 401 -> InitResult.Failure("Invalid app key: $appKey")
            !response.isSuccessful || body == null -> InitResult.Failure("Initialization refused: HTTP ${response.code()}")
            else -> fromResponse(body)
        }
    }

    private suspend fun initRequest(appKey: String, settings: InitSettings): InitRequestDto {
        val context = DebuggingSuiteContainer.context()
        val consent = DebuggingSuiteContainer.consentManager.value.getConsentInformation()
        return InitRequestDto(
            app = AppInfo(appKey, context.packageName, context.packageManager.getPackageInfo(context.packageName, 0).versionName),
            sdk = ConfigMapper.toConfig(DebuggingSuiteContainer.waterfallBuilder),
            test = settings.test,
            verbose = settings.verbose,
            device = DeviceInfo("android", Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL, DebuggingSuiteContainer.xifaIdProvider.value.getId()),
            userProperties = UserPropertiesDto(DebuggingSuiteContainer.userPropertiesManager.userProperties.get().installDate?.time),
            context = ContextInfo(settings.clientVersion, consent.hasUserConsent, consent.doNotSell, consent.isChildDirected),
        )
    }

    private suspend fun fromResponse(response: InitResponseDto): InitResult {
        sessionId = response.sessionId
        initParams = response.initParams
        partners = response.partners
        DebuggingSuiteContainer.remoteConfigRepository.value.saveConfig(response.remoteConfig)
        DebuggingSuiteContainer.circuitBreakerConfigRepository.value.updateFromMap(response.remoteConfig)
        applyViewability(response.remoteConfig[VIEWABILITY_KEY])
        applyToggles(response.remoteConfig[TOGGLES_KEY])
        applyCapping(response.remoteConfig[CAPPING_KEY])
        DebuggingSuiteContainer.debuggingSuiteRepository.value.setLoomitScope(response.remoteConfig[LOOMIT_KEY] == true)
        DebuggingSuiteContainer.abTestService.value.save(response.abTests)
        DebuggingSuiteContainer.abTestRepository.value.saveDefaultGroups(response.abGroups)
        storeConfigs(response.configs.values)
        // Saved as already stale: a live CDN answer still wins over this copy.
        DebuggingSuiteContainer.diskSnapshots.value.save(
            CachedConfig(response.configs, System.currentTimeMillis(), Duration.ZERO),
        )
        DebuggingSuiteContainer.settingsDataStore.value.edit { settings ->
            response.appId?.let { settings[APP_ID_KEY] = it }
            settings[PARTNERS_KEY] = Gson().toJson(response.partners)
        }
        response.plugins.forEach { plugin ->
            scope.launch {
                pluginInitializer.initializePlugin(DebuggingSuiteContainer.context(), plugin, response.initParams.initTimeout, emptySet())
            }
        }
        return InitResult.Success
    }

    private suspend fun fromFallback(): InitResult {
        val fetcher = cdnConfigFetcher() ?: return InitResult.Failure(NO_CONFIGURATION)
        val configs = AdType.entries.mapNotNull { fetcher.getConfig(it.value) }
        if (configs.isEmpty()) return InitResult.Failure(NO_CONFIGURATION)
        storeConfigs(configs)
        if (partners.isEmpty()) {
            val stored = DebuggingSuiteContainer.settingsDataStore.value.data.map { it[PARTNERS_KEY] }.firstOrNull()
            partners = stored?.let { Gson().fromJson(it, Array<InitPartner>::class.java).toList() }.orEmpty()
        }
        DebuggingSuiteContainer.circuitBreakerConfigRepository.value.fetchConfig()
        applyViewability(DebuggingSuiteContainer.remoteConfigRepository.value.getConfig(VIEWABILITY_KEY, Map::class.java))
        applyToggles(DebuggingSuiteContainer.remoteConfigRepository.value.getConfig(TOGGLES_KEY, Map::class.java))
        applyCapping(DebuggingSuiteContainer.remoteConfigRepository.value.getConfig(CAPPING_KEY, List::class.java))
        val loomit = DebuggingSuiteContainer.remoteConfigRepository.value.getConfig(LOOMIT_KEY, Boolean::class.javaObjectType)
        DebuggingSuiteContainer.debuggingSuiteRepository.value.setLoomitScope(loomit == true)
        return InitResult.Success
    }

    /** The CDN fallback of the last app id the backend gave, with its stored copies; null before the backend gave one. */
    private suspend fun cdnConfigFetcher(): CdnConfigFetcher? {
        val appId = DebuggingSuiteContainer.settingsDataStore.value.data.map { it[APP_ID_KEY] }.firstOrNull()
            ?: return null
        return CdnConfigFetcher(
            DebuggingSuiteContainer.cdnService.value,
            appId,
            DebuggingSuiteContainer.configCache.value,
            DebuggingSuiteContainer.memorySnapshots.value,
            DebuggingSuiteContainer.diskSnapshots.value,
            SystemTimeSource(),
        )
    }

    /** The stored fallback config of an ad type: the waterfall a load runs when the backend's waterfall request fails. */
    suspend fun fallbackConfig(adType: AdType): AdTypeConfig? = cdnConfigFetcher()?.getConfig(adType.value)

    private fun storeConfigs(configs: Collection<AdTypeConfig>) {
        configs.forEach { config ->
            DebuggingSuiteContainer.configCache.value.store(config, CacheEntryRequest("", 0, CdnConfigFetcher.ZeroTimeSource(), null))
        }
    }

    private fun applyViewability(settings: Any?) {
        DebuggingSuiteContainer.viewabilityConfigService.value.updateConfigurations(Setting.fromRemoteConfig(settings))
    }

    /**
     * CMP automation: the CMP provider, made by class name, updates the consent requirements and
     * gathers consent when required; the outcome is published to the consent manager.
     */
    private suspend fun automateConsent(activity: WeakReference<Activity>, consentManager: ConsentManager) {
        val provider = try {
            Class.forName(CMP_PROVIDER_CLASS).getDeclaredConstructor().newInstance() as CMPProvider
        } catch (e: Exception) {
            XMediatorLogger.error(CmpAutomationCategory.tag) { "CMP provider not created: $e" }
            consentManager.publish(CMPAutomationResult(CMPAutomationResult.AutomationStatus.InvalidClassName, null, null, null))
            return
        }
        val gatherer = DebuggingSuiteContainer.consentGatherer.value
        val context = ConsentGatherer.CMPProviderContext(activity, DebuggingSuiteContainer.context() as Application, provider, consentManager.getConsentInformation())
        gatherer.awaitConsentResult(context, gatherer.requestConsentInfo(context))
    }

    private fun applyToggles(toggles: Any?) {
        (toggles as? Map<*, *>)?.let { values -> XMediatorToggles.update(values.mapKeys { it.key.toString() }) }
    }

    /**
     * The capping rules (after the toggles: they are parsed only while capping is on) go to the rule
     * source the engine reads, keeping its timeout and policy; with capping off, to the initializer
     * that only logs.
     */
    private suspend fun applyCapping(rules: Any?) {
        val config = CappingConfig(
            CappingConfigParser.parseRules(parseCappingRules(Gson().toJson(rules))),
            RuleConfig.settings.timeout,
            RuleConfig.settings.policy,
        )
        if (XMediatorToggles.isCappingEnabled) RuleConfig.INSTANCE.onEvent(config) else CappingInitializer().handle(config)
    }

    private suspend fun initializeNetwork(
        partner: InitPartner,
        timeout: Long,
        activity: WeakReference<Activity>,
    ): MediationResult {
        val failure = try {
            val network = Class.forName(partner.className).getDeclaredConstructor().newInstance() as MediationNetwork
            val params = partner.params + DebuggingSuiteContainer.consentManager.value.getConsentInformation().toNetworkParams()
            val outcome = withTimeout(timeout) {
                network.initialize(params, DebuggingSuiteContainer.context(), activity)
            }
            when (outcome) {
                is Either.Success -> {
                    networks[partner.name] = network
                    return MediationResult.Success(partner.name)
                }
                is Either.Error -> "initialization failed: ${outcome.error}"
            }
        } catch (e: ClassNotFoundException) {
            "class not found: ${partner.className}"
        } catch (e: TimeoutCancellationException) {
            "initialization timed out after $timeout ms"
        } catch (e: Exception) {
            "initialization failed: $e"
        }
        XMediatorLogger.error(Category.initTag) { "Network ${partner.name} $failure" }
        return MediationResult.Failure(partner.name, failure)
    }

    private suspend fun reportError(appKey: String, failure: MediationResult.Failure) {
        val report = ErrorReport(
            appKey,
            DebuggingSuiteContainer.waterfallBuilder.version,
            sessionId,
            "network_initialization",
            "${failure.network}: ${failure.message}",
        )
        try {
            DebuggingSuiteContainer.errorReportApi.value.postErrorReport(report)
        } catch (e: IOException) {
            XMediatorLogger.debug(Category.initTag) { "Error report not sent: $e" }
        }
    }

    private companion object {
        val APP_ID_KEY = stringPreferencesKey("x3m_app_id")
        val PARTNERS_KEY = stringPreferencesKey("x3m_partners")
        const val TOGGLES_KEY = "toggles"
        const val VIEWABILITY_KEY = "viewability"
        const val CAPPING_KEY = "capping"
        const val LOOMIT_KEY = "loomit"
        const val CMP_PROVIDER_CLASS = "com.weldedor.xmediator.tools.ump.XMediatorGoogleUMPStandaloneCMPProvider"
        const val NO_CONFIGURATION = "Backend unreachable and no cached configuration"
    }
}

/** The consent as the networks read it from their params: each flag the app set, under its key. */
internal fun ConsentInformation.toNetworkParams(): Map<String, Any> = listOfNotNull(
    hasUserConsent?.let { "com_weldedor_xmediator_has_user_consent" to it },
    doNotSell?.let { "com_weldedor_xmediator_do_not_sell" to it },
    isChildDirected?.let { "com_weldedor_xmediator_is_child_directed" to it },
).toMap()
