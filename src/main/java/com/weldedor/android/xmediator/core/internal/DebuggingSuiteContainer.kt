package com.weldedor.android.xmediator.core.internal

import android.app.Application
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionsDatabase
import com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room.PurchasesDatabase
import com.drabenex.xmediator.core.domain.segmentation.stats.repository.room.SessionStatsDatabase
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.AdRepositoryInspectorDataProvider
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.infrastructure.X3MAdRepositoryInspectorDataProvider
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryPlacementRepository
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventFormatter
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.service.HealthCheckService
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.repository.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.service.NetworkStatusService
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.repository.DataStoreSelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.repository.InMemoryNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.infrastructure.DataStoreABTestRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.MediationService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.X3MMediationService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestModeWaterfallRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.InMemoryDebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.TestingToolsService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * The SDK's service locator. It keeps the application context that initialize (or a host that sets
 * up the SDK first) hands it, and makes each part once, on first use, grouped below by the job
 * that needs it.
 */
object DebuggingSuiteContainer {

    private const val SDK_NAME = "XMediator"
    private const val SDK_VERSION = "1.146.0"
    private const val BASE_URL = "https://api.example/"

    @Volatile
    private var application: Application? = null

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Keeps the application of the first context it is given; the parts made from it stay valid. */
    fun attach(context: Context) {
        if (application == null) application = context.applicationContext as Application
    }

    fun context(): Context = checkNotNull(application) { "XMediator SDK is not initialized" }

    /** True once initialize was called: the context and the parts made from it exist. */
    fun isInitialized(): Boolean = application != null

    /** True once initialize has ended, in success or failure. */
    fun isReady(): Boolean = initializer.isInitialized() && initializer.value.result != null

    /** True once initialize has ended in success. */
    fun isSdkInitialized(): Boolean = initializer.isInitialized() && initializer.value.result == InitResult.Success

    // Initialization

    internal val initializer: Lazy<SdkInitializer> = lazy { SdkInitializer() }

    internal val waterfallBuilder = WaterfallBuilder(SDK_NAME, SDK_VERSION)

    /** The settings file: current host, remote config, app id, config snapshot. */
    internal val settingsDataStore: Lazy<SettingsDataStore> = lazy {
        PreferenceDataStoreFactory.create { File(context().filesDir, "datastore/x3m_settings.preferences_pb") }
    }

    /** The host every backend and CDN request goes to (HostSwitchingInterceptor); none set: their own. */
    val hostRepository: Lazy<HostRepository> = lazy { PreferenceHostRepository(settingsDataStore.value) }

    internal val remoteConfigRepository: Lazy<RemoteConfigRepository> = lazy {
        RemoteConfigRepository(settingsDataStore.value)
    }

    internal val circuitBreakerConfigRepository: Lazy<CircuitBreakerConfigRepository> = lazy {
        CircuitBreakerConfigRepository(remoteConfigRepository.value)
    }

    internal val configCache: Lazy<ConfigCache> = lazy { ConfigCache() }

    internal val memorySnapshots: Lazy<SnapshotStore> = lazy { InMemorySnapshotStore() }

    internal val diskSnapshots: Lazy<SnapshotStore> = lazy { PreferenceSnapshotStore(settingsDataStore.value) }

    private val retrofit: Lazy<Retrofit> = lazy {
        val circuitBreaker = DebuggingSuiteContainer.circuitBreaker.value
        val client = OkHttpClient.Builder()
            .addInterceptor(SettingsHeaderInterceptor(true))
            .addInterceptor(RoundTripLatencyInterceptor())
            .addInterceptor(circuitBreaker)
            .addInterceptor(HostSwitchingInterceptor(HostSwitcher(hostRepository.value)))
            .eventListener(CircuitBreakerEventListener(circuitBreaker))
            .build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    internal val initApi: Lazy<InitApi> = lazy { retrofit.value.create(InitApi::class.java) }

    internal val cdnService: Lazy<CdnService> = lazy { retrofit.value.create(CdnService::class.java) }

    internal val errorReportApi: Lazy<ErrorReportApi> = lazy { retrofit.value.create(ErrorReportApi::class.java) }

    // Consent

    internal val consentStore: Lazy<ConsentStore> = lazy { ConsentStore() }

    /** Watches the app's IAB consent keys and writes them to consentStore. */
    internal val consentReader: Lazy<ConsentPreferenceReader> = lazy {
        val sink = ConsentSink(consentStore.value)
        ConsentPreferenceReader(context() as Application, scope).apply {
            listeners.add(sink)
            init()
            applyTo(sink)
        }
    }

    /** The consent the app passes on: XMediatorSdk.consentInformation, InitSettings. */
    internal val consentManager: Lazy<ConsentManager> = lazy { ConsentInformationStore() }

    // User properties

    internal val userPropertiesManager = UserPropertiesProvider()

    // Debugging suite

    val debuggingSuiteRepository: Lazy<InMemoryDebuggingSuiteRepository> = lazy { InMemoryDebuggingSuiteRepository(SDK_VERSION) }

    internal val healthCheckService by lazy { HealthCheckService(HealthCheck.repository) }

    val testingToolsService: Lazy<TestingToolsService> = lazy { TestingToolsService() }

    val mediationService: Lazy<MediationService> = lazy { X3MMediationService(debuggingSuiteRepository.value) }

    val networkRepository: Lazy<NetworkRepository> = lazy { InMemoryNetworkRepository() }

    val networkStatusService: Lazy<NetworkStatusService> = lazy { NetworkStatusService() }

    val selectedNetworkRepository: Lazy<SelectedNetworkRepository> = lazy {
        DataStoreSelectedNetworkRepository(settingsDataStore.value)
    }

    val getSelectedNetwork: Lazy<GetSelectedNetwork> = lazy {
        GetSelectedNetwork(debuggingSuiteRepository.value, selectedNetworkRepository.value, networkStatusService.value)
    }

    val inMemoryEventViewerRepository: Lazy<InMemoryEventViewerRepository> = lazy { InMemoryEventViewerRepository() }

    val placementRepository: Lazy<InMemoryPlacementRepository> = lazy { InMemoryPlacementRepository() }

    val eventFormatter: Lazy<EventFormatter> = lazy { EventFormatter(SystemTimeSource()) }

    internal val abTestRepository: Lazy<DataStoreABTestRepository> = lazy { DataStoreABTestRepository(settingsDataStore.value) }

    internal val abTestService: Lazy<ABTestService> = lazy { ABTestService(abTestRepository.value, CoroutineDispatchers()) }

    // Persistence

    internal val sessionStatsDatabase: Lazy<SessionStatsDatabase> = lazy { SessionStatsDatabase.create(context()) }

    internal val sessionStatsTracker: Lazy<SessionStatsTracker> = lazy { SessionStatsTracker(sessionStatsDatabase.value.getDao()) }

    /** The init's session as the session statistics record it: opened at initialize, then its impressions and closes. */
    internal fun statsSession() = SessionEvent(initializer.value.sessionId.orEmpty(), System.currentTimeMillis(), 0L, 0L)

    /** A fullscreen ad's close, shown for [duration] ms, in the session statistics. */
    internal fun trackClose(adType: AdType, duration: Long) {
        scope.launch { sessionStatsTracker.value.trackClose(statsSession(), adType, duration) }
    }

    internal val purchasesDatabase: Lazy<PurchasesDatabase> = lazy { PurchasesDatabase.create(context()) }

    internal val impressionsDatabase: Lazy<ImpressionsDatabase> = lazy { ImpressionsDatabase.create(context()) }

    internal val xMediatorDatabase: Lazy<XMediatorDatabase> = lazy { XMediatorDatabase.create(context()) }

    // Fullscreen ads

    internal val waterfallApi: Lazy<WaterfallApi> = lazy { retrofit.value.create(WaterfallApi::class.java) }

    internal val eventsApi: Lazy<EventsApi> = lazy { retrofit.value.create(EventsApi::class.java) }

    /** The live AdLoader: placements' waterfalls from the backend, their ad events back to it. */
    internal val waterfallRepository: Lazy<AdLoader> = lazy { backendWaterfallRepository(test = false) }

    /** The test-mode AdLoader: the live one asking the backend for test waterfalls. */
    internal val testModeWaterfallRepository: Lazy<TestModeWaterfallRepository> = lazy {
        object : TestModeWaterfallRepository, AdLoader by backendWaterfallRepository(test = true) {}
    }

    private fun backendWaterfallRepository(test: Boolean) = WaterfallRepository(
        { waterfallApi.value },
        { debuggingSuiteRepository.value.getAppKey() },
        EventReporter { eventsApi.value },
        test = test,
    )

    /** The loader of an ad built now: the test-mode one while the developer's test mode is on (as PlacementRequestFactory picks). */
    internal fun adLoader(): AdLoader =
        if (DeveloperSettingsHelper.testModeEnabled) testModeWaterfallRepository.value else waterfallRepository.value

    // Capping

    @JvmField
    val ruleCappingEngine: Lazy<RuleCappingEngine> = lazy {
        RuleCappingEngine(
            RuleConfig.INSTANCE,
            RuleMatcher(DefaultMetricResolver(impressionsDatabase.value.getDao(), RuleConfig.INSTANCE) { initializer.value.sessionId }),
        )
    }

    // Ad repository

    /** The live fullscreen ads with their caches' metrics; each FullscreenAd is in it while it lives. */
    val metricsRegistry: Lazy<MetricsRegistry> = lazy { MetricsRegistry() }

    /** The metrics payload each waterfall request carries: the cached ads per context. */
    internal val metricsReportBuilder: Lazy<MetricsReportBuilder> = lazy {
        MetricsReportBuilder(metricsRegistry.value, metricsRegistry.value)
    }

    val adRepositoryInspectorDataProvider: Lazy<AdRepositoryInspectorDataProvider> = lazy {
        X3MAdRepositoryInspectorDataProvider(metricsRegistry.value)
    }

    // Device and session info

    /** Samples memory while ads are cached, as MEMORY_SAMPLE events to the backend; made at initialize. */
    internal val memoryMonitor: Lazy<MemoryMonitor> = lazy {
        MemoryMonitor(context() as Application, metricsRegistry.value, EventReporter { eventsApi.value })
            .also { scope.launch { memorySamplingLoop(it) } }
    }

    /** The xIFA id that the init request's device carries. */
    internal val xifaIdProvider: Lazy<IdProvider> = lazy { XifaIdProvider(AppDataStore(settingsDataStore.value)) }

    /** Whether this is a test device: set at initialize from InitSettings.test, read by the event viewer. */
    val testDeviceStore: Lazy<TestDeviceStore> = lazy { TestDeviceRepository(settingsDataStore.value) }

    /** The backend client's circuit breaker; it hears the app go to the background and come back. */
    internal val circuitBreaker: Lazy<CircuitBreaker> = lazy {
        CircuitBreaker(circuitBreakerConfigRepository.value).also { breaker ->
            val collector = CircuitBreakerStateCollector(breaker)
            scope.launch { AppVisibilityMonitor().visibilityFlow.collect { collector(it) } }
        }
    }

    // Events and analytics

    /** The tracker behind the public EventTracker (DIComponent): it only warns until initialize succeeds. */
    internal val eventTracker: EventTracker2 =
        SdkEventTracker(::isSdkInitialized, { adOpportunitySink.value }, { purchasesTracker.value })

    /** Ad opportunities go to the backend under the init's session; with none (a CDN fallback init) they are only warned about. */
    internal val adOpportunitySink: Lazy<AdOpportunityEventSink> = lazy {
        initializer.value.sessionId?.let { AdOpportunityReporter(EventReporter { eventsApi.value }, it) } ?: AdOpportunityEventTracker()
    }

    internal val purchasesTracker: Lazy<PurchasesTracker> = lazy {
        PurchasesTracker(purchasesDatabase.value.getDao(), initializer.value.sessionId.orEmpty())
    }

    /** Registers each plugin that initialize starts: an MMP plugin, and an analytics one when it is also an AnalyticsService. */
    internal val mmpPluginHandler: Lazy<MmpPluginHandler> = lazy { MmpPluginHandler(userPropertiesManager, DefaultAdDataStoreFactory()) }

    /** Keeps the ad events of the fullscreen and banner engines for the event viewer (recordViewerEvent). */
    internal val saveViewerEvent: Lazy<com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent> = lazy {
        com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.SaveViewerEvent(
            SystemTimeSource(),
            inMemoryEventViewerRepository.value,
            testDeviceStore.value,
            debuggingSuiteRepository.value,
        )
    }

    // Misc and CMP

    /** CMP automation at init (SdkInitializer): its outcome goes to the consent manager. */
    internal val consentGatherer: Lazy<ConsentGatherer> = lazy { ConsentGatherer(consentManager.value) }

    /** The viewability settings, taken from the remote config's viewability entry at init. */
    internal val viewabilityConfigService: Lazy<ViewabilityConfigService> = lazy { ViewabilityConfigService() }

    /** The debugging suite can be opened once initialize has ended (XMediatorSdk.openDebuggingSuite). */
    @JvmStatic
    fun isDebuggingSuiteEnabled(): Boolean = isReady()

    // XMediatorAds

    internal val connectivityGate: ConnectivityGate = DefaultConnectivityGate

    internal val fullscreenPolicy = com.weldedor.android.xmediator.core.fullscreen.FullscreenAdsPolicy()

    // Session state

    /** The user's stats (install age, first-24h eCPM per ad type) from the user properties and the impressions table. */
    internal val metricsStoreFactory: Lazy<MetricsStoreFactory> = lazy {
        DefaultMetricsStoreFactory(impressionsDatabase.value.getDao(), userPropertiesManager)
    }

    /** Capping's source of the install age and first eCPM metrics (DefaultMetricResolver). */
    internal val propertiesMetricsCollector: Lazy<PropertiesMetricsCollector> = lazy {
        PropertiesMetricsCollector(userPropertiesManager, metricsStoreFactory.value)
    }

    // Capping: the impressions it counts

    /**
     * Keeps each impression the engines report (fullscreen, banner, native) in the impressions table,
     * under the init's session: capping's impressions metric counts them there.
     * The session statistics (sessionStatsTracker) count them too.
     */
    @JvmField
    internal val impressionNotifier = ImpressionNotifier { impression ->
        val row = ImpressionEntity(
            impression.id,
            initializer.value.sessionId.orEmpty(),
            System.currentTimeMillis(),
            impression.placementId.orEmpty(),
            impression.adType,
            impression.ecpm.toDouble(),
            impression.adSpace,
            null,
        )
        scope.launch { impressionsDatabase.value.getDao().insertImpression(row) }
        AdType.parse(impression.adType)?.let { type -> scope.launch { sessionStatsTracker.value.trackImpression(statsSession(), type, impression.ecpm) } }
    }
}
