/*
 * Loads one Ad Manager interstitial and passes its load, its show and its events through an ad
 * quality monitor. The constructor builds the monitor and one InterstitialLoadCallback, and keeps
 * what monitor.start returns for it as loadCallback. Every onLoad hands that loadCallback to
 * AdManagerInterstitialAd.load. On success the callback stores the monitor's ad, or the SDK's when
 * the monitor has none; a block instead goes to the ExpirationHolder the adapter and callback
 * share. onShowed asks the monitor before showing and attaches a full screen callback and a
 * paid-event listener, and onDestroy detaches both and clears the ad.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdBlockedInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityMediation;
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

/**
 * Interstitial adapter that loads through AdManagerInterstitialAd and passes load and show through
 * an ad quality monitor. As an Expirable, it keeps its expiration listener in expirationHolder,
 * which it shares with the load callback.
 */
public final class AdManagerInterstitialAdapter extends InterstitialAdapter implements Expirable {
    /**
     * Passed with config and activityRef to ContextProvider.resolve on each load, which picks the
     * context handed to AdManagerInterstitialAd.load.
     */
    public final Context context;
    public final WeakReference<Activity> activityRef;
    public final AdConfig config;
    public final AdLogger logger;
    /**
     * Built before the load callback, which keeps this same instance, so blocks it records and the
     * listener set through setExpirationListener meet in one place.
     */
    public final ExpirationHolder expirationHolder;
    /**
     * One monitor serves every load and show of this adapter: load results pass through what its
     * start returned, onShowed asks canShow, and onAdLoaded takes getAdToShow from it.
     */
    public final AdQualityAdMonitor adQualityMonitor;
    /**
     * What the SDK calls back on: the object start returned, which may differ from the
     * InterstitialLoadCallback given to it.
     */
    public final AdManagerInterstitialAdLoadCallback loadCallback;
    /**
     * Set by the load callback, from the monitor's ad when there is one. It is read into a local
     * before each use in onShowed and onDestroy.
     */
    public InterstitialAd interstitialAd;

    public AdManagerInterstitialAdapter(AdConfig config, Application context, AdLogger logger, WeakReference<Activity> activityRef) {
        this.context = context;
        this.activityRef = activityRef;
        this.config = config;
        this.logger = logger;

        expirationHolder = new ExpirationHolder();
        // One monitor per adapter, built from the ad unit id, the INTERSTITIAL type and ADMANAGER
        // mediation. The first argument is passed as null.
        adQualityMonitor = AdQualityServiceProvider.INSTANCE.getService().monitor(
                new AdQualityAdInfo(null, config.adUnitId, AdType.INTERSTITIAL, AdQualityMediation.ADMANAGER));

        // The reference mode is fixed when the adapter is built. Every later onLoad reuses this
        // callback and its holder.
        WeakOrStrongRef<AdManagerInterstitialAdapter> ref = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                : new WeakOrStrongRef<>(new WeakReference<>(this), null);
        // The callback gets the monitor so that onAdLoaded can ask it for the ad to show, and the
        // holder so that onAdBlocked can record a block.
        InterstitialLoadCallback callback = new InterstitialLoadCallback(ref, adQualityMonitor, config, logger, expirationHolder);
        // The same object is passed both as the load callback and as the monitor listener. The
        // cast requires start to return an AdManagerInterstitialAdLoadCallback, or construction
        // throws ClassCastException.
        loadCallback = (AdManagerInterstitialAdLoadCallback) adQualityMonitor.start(callback, callback);
    }

    @Override
    public final void onLoad() {
        logger.debug(() -> "Adapter load() called");

        // applyParameters runs first on a fresh builder. The request agent is set on the builder
        // it returns, and withAdMobExtras then adds the consent extras before build.
        AdManagerAdRequest.Builder builder = RequestBuilderHelper.applyParameters(new AdManagerAdRequest.Builder(), config.requestParameters)
                .setRequestAgent(config.requestAgent);
        AdManagerAdRequest adRequest = AdRequestExtras
                .withAdMobExtras(builder, activityRef, config.extras)
                .build();

        // Resolved anew on every load from the config and activityRef as they are at that moment.
        Context interstitialContext = ContextProvider.resolve(config, activityRef, context);
        // The result arrives through the monitor-returned loadCallback, not directly through
        // InterstitialLoadCallback.
        AdManagerInterstitialAd.load(interstitialContext, config.adUnitId, adRequest, loadCallback);
    }

    @Override
    public final void onShowed(Activity activity) {
        logger.debug(() -> "Adapter show() called");
        // The monitor is asked first. A refusal reports AdapterShowError.Blocked without reading
        // interstitialAd. An allowed show with no ad reports ShowFailed with code 0.
        if (adQualityMonitor.canShow()) {
            InterstitialAd ad = interstitialAd;
            if (ad == null) {
                AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(0, "Ad was null but not blocked");
                AdapterShowListener showListener = getShowListener();
                if (showListener != null) {
                    showListener.onFailedToShow(failed);
                    return;
                }
                AdLogMessages.reportMissingListener(logger, "onFailedToShow");
                // Returns with or without a listener, so show is never attempted without an ad.
                return;
            }

            // A new holder is built for each show, in the same reference mode as the
            // constructor's. The callback set here replaces one a previous show set on this ad.
            WeakOrStrongRef<AdManagerInterstitialAdapter> ref = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                    : new WeakOrStrongRef<>(new WeakReference<>(this), null);
            // Set before show() so that events fired while showing reach this adapter.
            ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(ref, config, logger));

            // The field is read again here. Each later step is skipped if it is null at that
            // point.
            InterstitialAd adForPaid = interstitialAd;
            if (adForPaid != null) {
                // The paid listener gets its own holder instead of sharing ref. Both refer to this
                // adapter in the same mode.
                WeakOrStrongRef<AdManagerInterstitialAdapter> paidRef = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                        : new WeakOrStrongRef<>(new WeakReference<>(this), null);
                adForPaid.setOnPaidEventListener(new InterstitialPaidEventHandler(paidRef, config, logger));
            }

            InterstitialAd showingAd = interstitialAd;
            if (showingAd != null) {
                // The ad is shown in the activity passed in, not in the one held by activityRef.
                // The show itself does not ask the monitor again.
                showingAd.show(activity);
            }
        } else {
            // A blocked show reports Blocked, not ShowFailed. Without a show listener it is only
            // logged.
            AdapterShowError.Blocked blocked = new AdapterShowError.Blocked("Blocked by AdQuality");
            AdapterShowListener showListener = getShowListener();
            if (showListener != null) {
                showListener.onFailedToShow(blocked);
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onFailedToShow");
        }
    }

    /**
     * Only the ad and its two listeners are released. The monitor, loadCallback and
     * expirationHolder stay, so the next onLoad runs through the same objects.
     */
    @Override
    public final void onDestroy() {
        logger.debug(() -> "Adapter destroy() called");
        InterstitialAd ad = interstitialAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
        }
        InterstitialAd adForPaid = interstitialAd;
        if (adForPaid != null) {
            adForPaid.setOnPaidEventListener(null);
        }
        // With the field null, isReady returns false, and a show the monitor allows reports
        // ShowFailed with code 0 until another load succeeds.
        interstitialAd = null;
    }

    @Override
    public final boolean isReady() {
        // The monitor is not consulted here, so an adapter that reports ready can still have its
        // show reported as Blocked.
        boolean result = interstitialAd != null;
        logger.debug(() -> "Adapter isReady() called - Result: " + result);
        return result;
    }

    @Override
    public final AdapterExpirationListener getExpirationListener() {
        // Read from the holder shared with the load callback, so a listener set here is the one
        // that onAdBlocked updates.
        return expirationHolder.listener;
    }

    @Override
    public final void setExpirationListener(AdapterExpirationListener listener) {
        expirationHolder.updateListener(listener);
    }

    /**
     * Created on every show with its own holder. It passes each AdValue with the
     * reportImpressionOnPaidEvent flag to notifyPaidEvent.
     */
    public static final class InterstitialPaidEventHandler implements OnPaidEventListener {
        public final WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder;
        public final AdLogger logger;
        public final AdConfig config;

        public InterstitialPaidEventHandler(WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder,
                                            AdConfig config,
                                            AdLogger logger) {
            this.listenerHolder = listenerHolder;
            this.logger = logger;
            this.config = config;
        }

        @Override
        public final void onPaidEvent(AdValue value) {
            // In weak mode, events that arrive after the adapter is collected stop here, before
            // anything is logged.
            AdManagerInterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onPaidEvent");
            if (adapter == null) return;
            logger.debug(() -> "onPaidEvent: currencyCode=" + value.getCurrencyCode()
                    + ", precisionType=" + value.getPrecisionType()
                    + ", valueMicros=" + value.getValueMicros());
            // onAdImpression passes the same config flag to notifyImpression, so both events read
            // one setting.
            AdLogMessages.notifyPaidEvent(adapter, logger, config.reportImpressionOnPaidEvent, value);
        }
    }

    /**
     * Handles both SDK load results and monitor block events.
     */
    public static final class InterstitialLoadCallback extends AdManagerInterstitialAdLoadCallback implements AdQualityAdMonitorListener {
        public final AdQualityAdMonitor adQualityMonitor;
        public final AdConfig config;
        public final AdLogger logger;
        public final ExpirationHolder expirationHolder;
        public final WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder;

        public InterstitialLoadCallback(WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder,
                                        AdQualityAdMonitor adQualityMonitor,
                                        AdConfig config,
                                        AdLogger logger,
                                        ExpirationHolder expirationHolder) {
            // All five values are fixed at construction. Since the adapter builds this callback
            // once, its holder and monitor last for the adapter's life.
            this.listenerHolder = listenerHolder;
            this.adQualityMonitor = adQualityMonitor;
            this.config = config;
            this.logger = logger;
            this.expirationHolder = expirationHolder;
        }

        @Override
        public final void onAdLoaded(AdManagerInterstitialAd ad) {
            AdManagerInterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdLoaded");
            if (adapter == null) return;
            // The ad from the monitor is preferred, and the SDK ad is the fallback when the
            // monitor returns null. Logging and notifyLoaded always use the SDK ad's response
            // info.
            adapter.interstitialAd = ((InterstitialAd) adQualityMonitor.getAdToShow());
            // The cast requires getAdToShow to return either null or an InterstitialAd. Null falls
            // through to the SDK's ad below.
            if (adapter.interstitialAd == null) {
                adapter.interstitialAd = ad;
            }
            logger.info(() -> AdLogMessages.responseInfoMessage(ad.getResponseInfo()));
            // notifyLoaded is called after the field is set, so isReady already returns true by
            // then.
            AdLogMessages.notifyLoaded(adapter, ad.getResponseInfo(), logger, null);
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError ae) {
            // interstitialAd is left untouched, so an ad stored by an earlier successful load
            // stays ready after a later load fails.
            AdManagerInterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdFailedToLoad");
            if (adapter == null) return;
            logger.info(() -> AdLogMessages.loadErrorMessage(ae, config));
            // Only the SDK code and message are carried into RequestFailed. The middle argument is
            // null.
            AdLogMessages.notifyLoadFailed(
                    adapter,
                    new AdapterLoadError.RequestFailed(ae.getCode(), null, ae.getMessage()),
                    logger
            );
        }

        @Override
        public final void onAdBlocked(AdQualityAdInfo adInfo, AdQualityAdBlockedInfo blockInfo) {
            // The adapter is not resolved, so a block is recorded even after a weak reference has
            // been cleared. interstitialAd is left as it is, and isReady can still return true.
            logger.info(() -> "onAdBlocked: " + adInfo.getMediation() + " : " + adInfo.getAdUnitId() + ". Info: " + blockInfo);
            // The block info is mapped to an expiration and set on the shared holder.
            AdLogMessages.setExpiration(expirationHolder, ErrorMapper.fromBlockedInfo(blockInfo));
        }
    }

    /**
     * Created on every show. Its methods resolve the adapter and forward to its show listener,
     * logging through reportMissingListener when none is set. Most take the adapter as an
     * InterstitialAdapter, which is enough to read that listener.
     */
    public static final class InterstitialFullScreenCallback extends FullScreenContentCallback {
        public final WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder;
        public final AdLogger logger;
        public final AdConfig config;

        public InterstitialFullScreenCallback(WeakOrStrongRef<AdManagerInterstitialAdapter> listenerHolder,
                                              AdConfig config,
                                              AdLogger logger) {
            this.listenerHolder = listenerHolder;
            this.logger = logger;
            this.config = config;
        }

        @Override
        public final void onAdDismissedFullScreenContent() {
            // interstitialAd is not cleared on dismissal, so the shown ad stays stored, and
            // isReady stays true, until onDestroy.
            InterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdDismissedFullScreenContent");
            if (adapter == null) return;
            logger.debug(() -> "onAdDismissedFullScreenContent");
            AdapterShowListener showListener = adapter.getShowListener();
            if (showListener != null) {
                showListener.onDismissed();
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onDismissed");
        }

        @Override
        public final void onAdFailedToShowFullScreenContent(AdError ae) {
            InterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdFailedToShowFullScreenContent");
            if (adapter == null) return;
            logger.error(() -> AdLogMessages.errorMessage(ae));
            // Both the SDK code and its message go into ShowFailed, while the full error is logged
            // at error level above.
            AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(ae.getCode(), ae.getMessage());
            AdapterShowListener showListener = adapter.getShowListener();
            if (showListener != null) {
                showListener.onFailedToShow(failed);
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onFailedToShow");
        }

        @Override
        public final void onAdShowedFullScreenContent() {
            // This fires from the SDK's showed callback, not when onShowed calls show.
            InterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdShowedFullScreenContent");
            if (adapter == null) return;
            logger.debug(() -> "onAdShowedFullScreenContent");
            AdapterShowListener showListener = adapter.getShowListener();
            if (showListener != null) {
                showListener.onShowed();
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onShowed");
        }

        @Override
        public final void onAdImpression() {
            // Resolved as AdManagerInterstitialAdapter rather than InterstitialAdapter, and passed
            // with the config flag to notifyImpression.
            AdManagerInterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdImpression");
            if (adapter == null) return;
            logger.debug(() -> "onAdImpression");
            AdLogMessages.notifyImpression(adapter, logger, config.reportImpressionOnPaidEvent);
        }

        @Override
        public final void onAdClicked() {
            // Each click reaches the listener's onClicked. No click count or state is kept here.
            InterstitialAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdClicked");
            if (adapter == null) return;
            logger.debug(() -> "onAdClicked");
            AdapterShowListener showListener = adapter.getShowListener();
            if (showListener != null) {
                showListener.onClicked();
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onClicked");
        }
    }
}
