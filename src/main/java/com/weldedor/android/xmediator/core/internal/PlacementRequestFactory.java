/*
 * Builds a placement from an id, ad space, waterfall config, banner size and ad context, wiring in
 * the dependencies the factory holds. Each call reads the current feature settings and creates a
 * fresh placement request and metrics report builder. It picks the test-mode loader when developer
 * test mode is on and the live loader otherwise.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService;
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative.TestModeWaterfallRepository;

public final class PlacementRequestFactory implements PlacementFactory {
   public final AdLoader liveLoader;
   public final AdLoader testModeLoader;
   public final CoroutineDispatchers dispatchers;
   public final ElapsedTimeProvider clock;
   public final AdapterRegistry2 adapterRegistry;
   public final WaterfallBuilder waterfallBuilder;
   public final ConfigProvider configProvider;
   public final UserPropertiesProvider propertiesProvider;
   public final NetworkConfig networkConfig;
   public final AdDataStore dataStore;
   public final MetricsStore metricsRepository;
   public final SessionState sessionInfo;
   public final AdapterRegistry consentStore;
   public final SdkConfig sdkConfig;
   public final ConfigSource featureFlags;
   public final AdStateProvider eventSink;
   public final ABTestService abTestService;

   public PlacementRequestFactory(AdLoader liveLoader, TestModeWaterfallRepository testModeLoader, CoroutineDispatchers dispatchers, TimeProvider clock, AdapterRegistry2 adapterRegistry, WaterfallBuilder waterfallBuilder, ConfigProvider configProvider, UserPropertiesProvider propertiesProvider, NetworkConfig networkConfig, AdDataStoreFactory dataStoreFactory, MetricsStoreFactory metricsStoreFactory, SessionState sessionInfo, AdapterRegistry consentStore, SdkConfig sdkConfig, AdStateProvider eventSink, ABTestService abTestService) {
      this.liveLoader = liveLoader;
      this.testModeLoader = testModeLoader;
      this.dispatchers = dispatchers;
      this.clock = clock;
      this.adapterRegistry = adapterRegistry;
      this.waterfallBuilder = waterfallBuilder;
      this.configProvider = configProvider;
      this.propertiesProvider = propertiesProvider;
      this.networkConfig = networkConfig;
      this.dataStore = dataStoreFactory;
      this.metricsRepository = metricsStoreFactory;
      this.sessionInfo = sessionInfo;
      this.consentStore = consentStore;
      this.sdkConfig = sdkConfig;
      // Feature flags always come from the default config source, not from a constructor argument,
      // so callers cannot swap them here.
      this.featureFlags = DefaultConfigSource.INSTANCE;
      this.eventSink = eventSink;
      this.abTestService = abTestService;
   }

   @Override
   public final Placement2 createPlacement(String placementId, String adSpace, WaterfallConfig waterfallConfig, Banner.Size size, AdContext adContext) {
      AdType adType = AdTypeMapper.toAdType(adContext);
      // Both flags are read when the placement is created, so later settings changes do not reach
      // placements already built.
      boolean isSessionCappedAtStartEnabled = this.featureFlags.currentSettings().sessionCappedAtStart;
      boolean isPostBidEnabled = this.featureFlags.currentSettings().postBidEnabled;
      MetricsReportBuilder metricsReportBuilder = new MetricsReportBuilder(this.sessionInfo, this.consentStore);
      PlacementRequest placementRequest = new PlacementRequest(placementId, adType, isSessionCappedAtStartEnabled, isPostBidEnabled, this.waterfallBuilder, this.configProvider, this.propertiesProvider, this.networkConfig, size, this.dataStore, this.metricsRepository, metricsReportBuilder, DefaultPlacementPolicy.INSTANCE, this.sdkConfig, this.eventSink, this.abTestService);
      AdLoader usedAdLoader;
      // The loader is fixed per placement at creation, so toggling test mode affects only
      // placements built afterwards.
      if (DeveloperSettingsHelper.INSTANCE.getTestModeEnabled()) {
         usedAdLoader = this.testModeLoader;
      } else {
         usedAdLoader = this.liveLoader;
      }

      AdType placementAdType = AdTypeMapper.toAdType(adContext);
      // The request factory gets its own adapter provider and a no-op event listener; the
      // placement receives a separate provider instance over the same registry.
      AdRequestFactory adRequestFactory = AdRequestFactories.create(this.clock, adSpace, adContext, size, NoOpEventListener.INSTANCE, new AdapterProvider2(this.adapterRegistry));
      AdapterProvider2 adapterProvider = new AdapterProvider2(this.adapterRegistry);
      return new Placement2(placementId, placementRequest, usedAdLoader, this.dispatchers, this.clock, this.adapterRegistry, adSpace, waterfallConfig, placementAdType, adRequestFactory, adapterProvider);
   }
}
