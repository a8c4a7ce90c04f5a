/*
 * Listens to a native ad adapter's show callbacks and turns them into impression and click
 * reporting. An impression marks the session, records the impression latency, and notifies the
 * impression notifier. It then builds ImpressionData from the formatted payload and routes it to
 * analytics and to the native listener. A click builds event data from the timings stored in the
 * AdEventSink, tracks it through the waterfall config, and then tells the listener. Shown,
 * dismissed and failed-to-show callbacks are ignored.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.Native;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.listeners.ShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.native_.NativeAdapter;
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger;
import com.drabenex.xmediator.core.utils.logging.Level;

public final class AdapterSession implements AdapterShowListener {
    public final AdapterInfo adInstance;
    public final CoroutineContextProvider contextProvider;
    public final AdEventSink adState;
    public final NativeAdapter adapter;
    public final AdTypeLogger logger;
    /**
     * Set from outside this class. While it is null, impressions and clicks are still tracked, but
     * no app callback fires.
     */
    public Native.Listener nativeListener;
    /**
     * Passed into ImpressionData as is, so it is null if never set.
     */
    public String placementId;
    /**
     * The ad space of the current show; clicks are reported with it.
     */
    public String adSpace;
    /**
     * Set to true on the first impression and never reset by this class.
     */
    public boolean impressionSent;

    public static final String clickLogMessage(AdapterSession session) {
        return "(lid:" + session.adInstance.lifecycle.id + ") Received showListener#onClicked";
    }

    public static final String impressionLogMessage(AdapterSession session) {
        return "(lid:" + session.adInstance.lifecycle.id + ") Received showListener#onNetworkImpression - " + session.adInstance.describe();
    }

    public AdapterSession(AdapterInfo adInstance, AdEventSink adActivitySession, NativeAdapter adapter, AdTypeLogger logger) {
        this.adInstance = adInstance;
        this.adState = adActivitySession;
        this.adapter = adapter;
        this.logger = logger;
        this.contextProvider = new CoroutineContextProvider();
    }

    public final void handleImpression(AdapterImpressionInfo rawImpressionData) {
        this.logger.log(Level.INFO, () -> impressionLogMessage(this));
        this.impressionSent = true;
        AdEventSink state = this.adState;
        // Only the first impression sets the latency.
        if (state.impressionLatency == null) {
            // Measured from showStartedAt with the sink's own time source. Example: shown at 1000
            // ms and impression at 1350 ms gives 350.
            state.impressionLatency = state.timeSource.getNowMillis() - state.showStartedAt;
        }
        state.notifyImpression();
        String payload = this.adState.formatImpression(rawImpressionData);
        LoadResult loadResult = LoadResults.toLoadResult(this.adInstance.withImpressionInfo(rawImpressionData));
        // from may return null. In that case neither analytics nor the listener hears about the
        // impression, although the notifier above has already fired.
        ImpressionData impressionData = ImpressionData.Companion.from(payload, loadResult, this.adInstance.network, this.placementId, this.adInstance.instanceId);
        if (impressionData != null) {
            AnalyticsRouter.routeImpressionData(impressionData);
            DebuggingSuiteContainer.impressionNotifier.notifyImpression(impressionData);
            ShowListener listener = this.nativeListener;
            if (listener != null) {
                listener.onImpression(impressionData);
            }
        }
    }

    @Override
    public final void onShowed() {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onNetworkImpression() {
        // The no-argument variant passes null, so the payload and load result are built without
        // network impression info.
        handleImpression(null);
    }

    @Override
    public final void onNetworkImpression(AdapterImpressionInfo rawImpressionData) {
        handleImpression(rawImpressionData);
    }

    @Override
    public final void onFailedToShow(AdapterShowError error) {
    }

    @Override
    public final void onClicked() {
        AdEventType eventType;
        AdapterInfo clickedAdapter;
        this.logger.log(Level.INFO, () -> clickLogMessage(this));
        WaterfallConfig config = this.adState.waterfall;
        // Looks up the current AdapterInfo by the sink's instance id in the cache. The click is
        // therefore attributed to that cached entry, not to this session's adInstance field.
        clickedAdapter = this.adState.cache.get().find(this.adState.adInstanceId);
        AdEventDetails details = new AdEventDetails(
                this.adState.impressionLatency,
                this.adState.loadedAt,
                null, null,
                this.adState.clickLatency,
                null, null
        );
        eventType = AdEventType.Click;
        // The click is reported twice through the config: once as a ClickEvent with the ad space,
        // and once through track with the same details.
        config.dispatchEvent(eventType, null, new ClickEventTask(config, clickedAdapter, details, this.adSpace, null));
        config.notifyEvent(eventType, clickedAdapter, details);
        ShowListener listener = this.nativeListener;
        if (listener != null) {
            listener.onClicked();
        }
    }
}
