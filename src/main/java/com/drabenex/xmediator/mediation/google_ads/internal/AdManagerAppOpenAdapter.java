/*
 * Loads one app open ad with an Ad Manager request and forwards its load, show and paid events to
 * the mediation listeners. onLoad builds the request from the config's parameters, request agent
 * and consent extras, and passes a new AppOpenLoadCallback to AppOpenAd.load. That callback stores
 * the loaded ad in appOpenAd and reports the load. onShowed attaches a full screen callback and a
 * paid-event listener to the stored ad before showing it, and onDestroy detaches both and drops
 * the ad. Each callback reaches the adapter through a WeakOrStrongRef whose mode
 * config.useStrongReference picks, and returns without acting when none is resolved.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.lang.ref.WeakReference;

/**
 * App open adapter over the Google Mobile Ads AppOpenAd. Only the load callback sets appOpenAd and
 * only onDestroy clears it. isReady is true exactly while the field is non-null.
 */
public final class AdManagerAppOpenAdapter extends AppOpenAdapter {
    /**
     * Passed with config and activityRef to ContextProvider.resolve on each load, which picks the
     * context handed to AppOpenAd.load.
     */
    public final Context context;
    public final WeakReference<Activity> activityRef;
    public final AdConfig config;
    public final AdLogger logger;
    /**
     * Copied into a local before each use in onShowed and onDestroy, so a null check and the call
     * after it act on the same object even if the field changes in between.
     */
    public AppOpenAd appOpenAd;

    /**
     * Only stores its arguments. Nothing is requested until onLoad.
     */
    public AdManagerAppOpenAdapter(AdConfig config, Application context, AdLogger logger, WeakReference<Activity> activityRef) {
        this.context = context;
        this.activityRef = activityRef;
        this.config = config;
        this.logger = logger;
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
        // Resolved anew on every load, so each request uses whatever the config and activityRef
        // give at that moment.
        Context adContext = ContextProvider.resolve(config, activityRef, context);
        // Exactly one slot of the holder is filled. With useStrongReference the SDK callback keeps
        // the adapter alive. Otherwise only a weak reference is kept, so the adapter can be
        // collected while the SDK still holds the callback, and later events are then dropped.
        WeakOrStrongRef<AdManagerAppOpenAdapter> ref = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                : new WeakOrStrongRef<>(new WeakReference<>(this), null);
        // The result arrives asynchronously in AppOpenLoadCallback. isReady stays false until
        // onAdLoaded stores the ad.
        AppOpenAd.load(adContext, config.adUnitId, adRequest, new AppOpenLoadCallback(ref, config, logger));
    }

    @Override
    public final void onShowed(Activity activity) {
        logger.debug(() -> "Adapter show() called");
        AppOpenAd ad = appOpenAd;
        // Showing before a successful load, or after onDestroy, reports ShowFailed with code 0
        // instead of throwing. Without a show listener the failure is only logged.
        if (ad == null) {
            AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(0, "Ad was null");
            AdapterShowListener showListener = getShowListener();
            if (showListener != null) {
                showListener.onFailedToShow(failed);
                return;
            }
            // The method returns here whether or not a listener was present, so show is never
            // attempted without an ad.
            AdLogMessages.reportMissingListener(logger, "onFailedToShow");
            return;
        }

        // A new holder is built for each show, in the same reference mode as the load callback's.
        // The callback set here replaces the one a previous show set on this ad.
        WeakOrStrongRef<AdManagerAppOpenAdapter> ref = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                : new WeakOrStrongRef<>(new WeakReference<>(this), null);
        // Set before show() so that events fired while showing reach this adapter.
        ad.setFullScreenContentCallback(new AppOpenFullScreenCallback(ref, config, logger));

        // The field is read again here. Each later step is skipped if it is null at that point.
        AppOpenAd adForPaid = appOpenAd;
        if (adForPaid != null) {
            // The paid listener gets its own holder instead of sharing ref. Both refer to this
            // adapter in the same mode.
            WeakOrStrongRef<AdManagerAppOpenAdapter> paidRef = config.useStrongReference ? new WeakOrStrongRef<>(null, this)
                    : new WeakOrStrongRef<>(new WeakReference<>(this), null);
            adForPaid.setOnPaidEventListener(new AppOpenPaidEventHandler(paidRef, config, logger));
        }

        AppOpenAd showingAd = appOpenAd;
        if (showingAd != null) {
            // The ad is shown in the activity passed in, not in the one held by activityRef.
            showingAd.show(activity);
        }
    }

    /**
     * Detaching both listeners before clearing the field stops events the SDK still sends for this
     * ad from reaching the adapter. The load callback given to AppOpenAd.load is not touched here.
     */
    @Override
    public final void onDestroy() {
        logger.debug(() -> "Adapter destroy() called");
        AppOpenAd ad = appOpenAd;
        if (ad != null) {
            ad.setFullScreenContentCallback(null);
        }
        AppOpenAd adForPaid = appOpenAd;
        if (adForPaid != null) {
            adForPaid.setOnPaidEventListener(null);
        }
        // With the field null, isReady returns false and onShowed reports ShowFailed until another
        // load succeeds.
        appOpenAd = null;
    }

    @Override
    public final boolean isReady() {
        // The result is taken before the log lambda is built, so the message shows the value that
        // is returned.
        boolean result = appOpenAd != null;
        logger.debug(() -> "Adapter isReady() called - Result: " + result);
        return result;
    }

    /**
     * Forwards paid events from the SDK. The config.reportImpressionOnPaidEvent flag is passed
     * along with the value.
     */
    public static final class AppOpenPaidEventHandler implements OnPaidEventListener {
        public final WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder;
        public final AdLogger logger;
        public final AdConfig config;

        public AppOpenPaidEventHandler(WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder,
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
            AdManagerAppOpenAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onPaidEvent");
            if (adapter == null) return;
            // valueMicros is in millionths of the currency unit, e.g. 1500000 with currency USD is
            // 1.5 USD.
            logger.debug(() -> "onPaidEvent: currencyCode=" + value.getCurrencyCode()
                    + ", precisionType=" + value.getPrecisionType()
                    + ", valueMicros=" + value.getValueMicros());
            AdLogMessages.notifyPaidEvent(adapter, logger, config.reportImpressionOnPaidEvent, value);
        }
    }

    /**
     * A new instance with a new holder is made on every onLoad, so each load's result goes to the
     * adapter that started it.
     */
    public static final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
        public final AdConfig config;
        public final AdLogger logger;
        public final WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder;

        public AppOpenLoadCallback(WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder,
                                   AdConfig config,
                                   AdLogger logger) {
            this.listenerHolder = listenerHolder;
            this.config = config;
            this.logger = logger;
        }

        @Override
        public final void onAdLoaded(AppOpenAd ad) {
            AdManagerAppOpenAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdLoaded");
            if (adapter == null) return;
            // Storing the ad here is what makes isReady return true.
            adapter.appOpenAd = ad;
            logger.info(() -> AdLogMessages.responseInfoMessage(ad.getResponseInfo()));
            // notifyLoaded is called after the field is set, so isReady already returns true by
            // then.
            AdLogMessages.notifyLoaded(adapter, ad.getResponseInfo(), logger, null);
        }

        @Override
        public final void onAdFailedToLoad(LoadAdError ae) {
            AdManagerAppOpenAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdFailedToLoad");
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
    }

    /**
     * Created on every show. Its methods resolve the adapter and forward to its show listener,
     * logging through reportMissingListener when none is set. Most take the adapter as an
     * InterstitialAdapter, which is enough to read that listener.
     */
    public static final class AppOpenFullScreenCallback extends FullScreenContentCallback {
        public final WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder;
        public final AdLogger logger;
        public final AdConfig config;

        public AppOpenFullScreenCallback(WeakOrStrongRef<AdManagerAppOpenAdapter> listenerHolder,
                                         AdConfig config,
                                         AdLogger logger) {
            this.listenerHolder = listenerHolder;
            this.logger = logger;
            this.config = config;
        }

        @Override
        public final void onAdClicked() {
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

        @Override
        public final void onAdDismissedFullScreenContent() {
            // appOpenAd is not cleared on dismissal, so the shown ad stays stored, and isReady
            // stays true, until onDestroy.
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
            // Only the SDK error code is passed on. The full error is only logged above.
            AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(ae.getCode(), null);
            AdapterShowListener showListener = adapter.getShowListener();
            if (showListener != null) {
                showListener.onFailedToShow(failed);
                return;
            }
            AdLogMessages.reportMissingListener(logger, "onFailedToShow");
        }

        @Override
        public final void onAdImpression() {
            // Resolved as AdManagerAppOpenAdapter rather than InterstitialAdapter, and passed with
            // the config flag to notifyImpression.
            AdManagerAppOpenAdapter adapter = ListenerResolver.resolve(listenerHolder, logger, "onAdImpression");
            if (adapter == null) return;
            logger.debug(() -> "onAdImpression");
            // Uses the same reportImpressionOnPaidEvent flag as the paid-event handler.
            AdLogMessages.notifyImpression(adapter, logger, config.reportImpressionOnPaidEvent);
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
    }
}
