/*
 * Adapts Google Ad Manager rewarded ads to the mediation layer's RewardedAdapter contract, with an
 * AdQuality monitor placed between the SDK and the adapter. The constructor hands a
 * MonitoredLoadCallback to the monitor. onLoad builds an AdManagerAdRequest and loads with that
 * callback, whose onAdLoaded stores the ad in rewardedAd. onShowed asks the monitor whether
 * showing is allowed, then attaches full-screen, paid-event and reward listeners before calling
 * show. Each nested listener reaches the adapter through a WeakOrStrongRef, returns early when it
 * cannot be resolved, and forwards events to the adapter's show or reward listener. onDestroy
 * detaches the SDK listeners and clears rewardedAd, the same state isReady reports.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

public final class AdManagerRewardedAdapter extends RewardedAdapter implements Expirable {
    public final AdConfig config;
    public final Context context; // always an Application context
    public final ExpirationHolder expirationHolder;
    public final WeakReference<Activity> activityRef;
    public final AdLogger logger;
    public final RewardedAdLoadCallback loadCallback;
    /**
     * Null until a load succeeds and again after onDestroy; written by
     * MonitoredLoadCallback.onAdLoaded and read by isReady and onShowed.
     */
    public RewardedAd rewardedAd;
    public final AdQualityAdMonitor adQualityMonitor;

    public AdManagerRewardedAdapter(
            final AdConfig config,
            final Application context,
            final AdLogger logger,
            final WeakReference<Activity> activityRef
    ) {
        this.config = config;
        this.context = context;
        this.logger = logger;
        this.activityRef = activityRef;
        this.expirationHolder = new ExpirationHolder();
        // One monitor per adapter, built for this ad unit and tagged as a rewarded ad under Ad
        // Manager mediation.
        final AdQualityAdInfo info = new AdQualityAdInfo(null, this.config.adUnitId, AdType.REWARDED, AdQualityMediation.ADMANAGER);
        this.adQualityMonitor = AdQualityServiceProvider.INSTANCE.getService().monitor(info);
        // With useStrongReference, SDK callbacks keep the adapter alive for as long as the SDK
        // holds them. Otherwise they hold it weakly and return early when ListenerResolver yields
        // null.
        // WeakOrStrongRef gets exactly one non-null argument.
        final MonitoredLoadCallback callback = new MonitoredLoadCallback(
                config.useStrongReference ? new WeakOrStrongRef<AdManagerRewardedAdapter>(null, this) : new WeakOrStrongRef<>(new WeakReference<>(this), null),
                adQualityMonitor,
                config,
                logger,
                expirationHolder
        );
        // The same object is passed twice, as the SDK load callback and as the monitor listener
        // that receives onAdBlocked; the cast throws ClassCastException if start returns anything
        // other than a RewardedAdLoadCallback.
        this.loadCallback = (RewardedAdLoadCallback) adQualityMonitor.start(callback, callback);
    }

    @NonNull
    @Override
    public AdapterExpirationListener getExpirationListener() {
        // Reads the listener from the ExpirationHolder that MonitoredLoadCallback also holds and
        // uses to report blocked ads.
        return expirationHolder.listener;
    }

    @Override
    public boolean isReady() {
        // Ready only means an ad object is stored; onShowed can still fail when AdQuality blocks
        // the ad.
        final boolean isReady = rewardedAd != null;

        logger.debug(() -> "Adapter isReady() called - Result " + isReady);
        return isReady;
    }

    @Override
    public void onDestroy() {
        logger.debug(() -> "Adapter destroy() called");

        // Detaching both listeners stops the SDK from calling back into this adapter after
        // destruction; clearing rewardedAd then makes isReady false and turns a later onShowed
        // into a ShowFailed error.
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
        }

        if (rewardedAd != null) {
            rewardedAd.setOnPaidEventListener(null);
        }

        rewardedAd = null;
    }

    @Override
    public void onLoad() {
        logger.debug(() -> "Adapter load() called");

        final AdManagerAdRequest.Builder requestBuilder = new AdManagerAdRequest.Builder();
        // Request parameters are applied first, then the request agent, then any AdMob extras
        // bundle built from config.extras.
        final AdManagerAdRequest.Builder builder = RequestBuilderHelper.applyParameters(requestBuilder, config.requestParameters)
                .setRequestAgent(config.requestAgent);
        final AdManagerAdRequest.Builder adMobRequestBuilder = AdRequestExtras.withAdMobExtras(builder, activityRef, config.extras);
        final AdManagerAdRequest adRequest = adMobRequestBuilder.build();

        // The load is asynchronous; success, failure and the stored ad arrive only through
        // loadCallback.
        RewardedAd.load(ContextProvider.resolve(config, activityRef, context), config.adUnitId, adRequest, loadCallback);
    }

    @Override
    public void onShowed(@NonNull final Activity activity) {
        logger.debug(() -> "Adapter show() called");
        // An AdQuality veto comes before the missing-ad check, so a blocked show reports Blocked
        // even when rewardedAd is null.
        if (this.adQualityMonitor.canShow()) {
            if (rewardedAd != null) {
                // Each listener gets its own WeakOrStrongRef built with the same strength rule as
                // the load callback, so useStrongReference governs every SDK-held reference to the
                // adapter.
                final WeakOrStrongRef<AdManagerRewardedAdapter> childRef =
                        config.useStrongReference ? new WeakOrStrongRef<>(null, this) : new WeakOrStrongRef<>(new WeakReference<>(this), null);
                // Both listeners are attached before show, so the first show and paid events
                // already reach this adapter.
                rewardedAd.setFullScreenContentCallback(new FullScreenCallback(childRef, config, logger));

                if (rewardedAd != null) {
                    final WeakOrStrongRef<AdManagerRewardedAdapter> paidRef =
                            config.useStrongReference ? new WeakOrStrongRef<>(null, this) : new WeakOrStrongRef<>(new WeakReference<>(this), null);
                    rewardedAd.setOnPaidEventListener(new PaidEventListener(paidRef, config, logger));
                }

                if (rewardedAd != null) {
                    final WeakOrStrongRef<AdManagerRewardedAdapter> rewardEarnedRef =
                            config.useStrongReference ? new WeakOrStrongRef<>(null, this) : new WeakOrStrongRef<>(new WeakReference<>(this), null);
                    rewardedAd.show(activity, new RewardEarnedListener(rewardEarnedRef, logger));
                }
            } else {
                final AdapterShowListener listener = getShowListener();
                // Code 0 with a fixed message reports an allowed show that has no loaded ad, for
                // example when onDestroy ran before onShowed.
                final AdapterShowError showError = new AdapterShowError.ShowFailed(
                        0,
                        "Ad was null but not blocked"
                );
                if (listener != null) {
                    listener.onFailedToShow(showError);
                } else {
                    // Without a show listener the failure is only logged and no caller is told.
                    AdLogMessages.reportMissingListener(logger, "onFailedToShow");

                }
            }
        } else {
            final AdapterShowListener listener = getShowListener();
            // The blocked path reports a Blocked error instead of ShowFailed, and nothing is
            // shown.
            final AdapterShowError showError = new AdapterShowError.Blocked("Blocked by AdQuality");
            if (listener != null) {
                listener.onFailedToShow(showError);
            } else {
                AdLogMessages.reportMissingListener(logger, "onFailedToShow");
            }
        }
    }

    @Override
    public void setExpirationListener(@Nullable AdapterExpirationListener adapterExpirationListener) {
        // Replaces the listener in the shared holder, so later expiration reports from
        // MonitoredLoadCallback go to the new one.
        expirationHolder.updateListener(adapterExpirationListener);
    }

    /**
     * Forwards the SDK reward callback to the adapter's RewardListener; the RewardItem's type and
     * amount are not passed on.
     */
    public static final class RewardEarnedListener implements OnUserEarnedRewardListener {
        public final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef;
        public final AdLogger logger;

        public RewardEarnedListener(
            final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef,
            final AdLogger logger
        ) {
            this.adapterRef = adapterRef;
            this.logger = logger;
        }

        @Override
        public void onUserEarnedReward(@NonNull final RewardItem rewardItem) {
            // Resolution yields null when the adapter is no longer reachable, as with a weakly
            // held adapter that has been collected, and the reward event is then dropped.
            final RewardedAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onUserEarnedReward");
            if (adapter == null) return;
            logger.debug(() -> "onUserEarnedReward");

            final RewardListener listener = adapter.getRewardListener();
            if (listener != null) {
                listener.onEarnReward();
            } else {
                AdLogMessages.reportMissingListener(logger, "onEarnReward");
            }
        }
    }

    /**
     * Forwards each revenue callback to the adapter with the SDK's AdValue passed on unchanged.
     */
    public static final class PaidEventListener implements OnPaidEventListener {
        public final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef;
        public final AdLogger logger;
        public final AdConfig config;

        public PaidEventListener(
                final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef,
                final AdConfig config,
                final AdLogger logger
        ) {
            this.adapterRef = adapterRef;
            this.logger = logger;
            this.config = config;
        }

        @Override
        public void onPaidEvent(@NonNull final AdValue adValue) {
            final AdManagerRewardedAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onPaidEvent");
            if (adapter == null) return;
            logger.debug(() -> "onPaidEvent: currencyCode=" + adValue.getCurrencyCode() + ", precisionType=" + adValue.getPrecisionType() + ", valueMicros=" + adValue.getValueMicros());

            // config.reportImpressionOnPaidEvent is handed through so the receiver decides whether
            // the paid event is reported.
            AdLogMessages.notifyPaidEvent(adapter, logger, config.reportImpressionOnPaidEvent, adValue);
        }
    }

    /**
     * Maps full-screen lifecycle callbacks onto the adapter's AdapterShowListener (showed,
     * clicked, dismissed, failed to show), while impressions go to AdLogMessages.notifyImpression.
     */
    public static final class FullScreenCallback extends FullScreenContentCallback {
        public final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef;
        public final AdLogger logger;
        public final AdConfig config;

        public FullScreenCallback(
                final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef,
                final AdConfig config,
                final AdLogger logger
        ) {
            this.adapterRef = adapterRef;
            this.logger = logger;
            this.config = config;
        }

        @Override
        public void onAdClicked() {
            // Resolved as an InterstitialAdapter, the type whose getShowListener is used here; an
            // unresolved adapter drops the click.
            final InterstitialAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdClicked");
            if (adapter == null) return;
            logger.debug(() -> "onAdClicked");


            final AdapterShowListener listener = adapter.getShowListener();
            if (listener != null) {
                listener.onClicked();
            } else {
                AdLogMessages.reportMissingListener(logger, "onClicked");
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            final InterstitialAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdDismissedFullScreenContent");
            if (adapter == null) return;
            logger.debug(() -> "onAdDismissedFullScreenContent");


            final AdapterShowListener listener = adapter.getShowListener();
            if (listener != null) {
                listener.onDismissed();
            } else {
                AdLogMessages.reportMissingListener(logger, "onDismissed");
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull final AdError adError) {
            final InterstitialAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdFailedToShowFullScreenContent");
            if (adapter == null) return;
            logger.warning(() -> AdLogMessages.errorMessage(adError));


            // Only the SDK error code is kept; the error text is logged as a warning above and
            // left null in the ShowFailed error.
            final AdapterShowError showError = new AdapterShowError.ShowFailed(adError.getCode(), null);
            final AdapterShowListener listener = adapter.getShowListener();
            if (listener != null) {
                listener.onFailedToShow(showError);
            } else {
                AdLogMessages.reportMissingListener(logger, "onFailedToShow");
            }
        }

        @Override
        public void onAdImpression() {
            final AdManagerRewardedAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdImpression");
            if (adapter == null) return;
            logger.debug(() -> "onAdImpression");

            // PaidEventListener receives this same reportImpressionOnPaidEvent flag, so the
            // impression and paid-event paths see one setting.
            AdLogMessages.notifyImpression(adapter, logger, config.reportImpressionOnPaidEvent);
        }

        @Override
        public void onAdShowedFullScreenContent() {
            final InterstitialAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdShowedFullScreenContent");
            if (adapter == null) return;
            logger.debug(() -> "onAdShowedFullScreenContent");


            final AdapterShowListener listener = adapter.getShowListener();
            if (listener != null) {
                listener.onShowed();
            } else {
                AdLogMessages.reportMissingListener(logger, "onShowed");
            }
        }
    }

    /**
     * Receives both the SDK load results and the AdQuality block notices, and shares the adapter's
     * monitor and ExpirationHolder.
     */
    public static final class MonitoredLoadCallback extends RewardedAdLoadCallback implements AdQualityAdMonitorListener {
        public final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef;
        public final AdQualityAdMonitor monitor;
        public final AdConfig config;
        public final AdLogger logger;
        public final ExpirationHolder expirationHolder;

        public MonitoredLoadCallback(
                final WeakOrStrongRef<AdManagerRewardedAdapter> adapterRef,
                final AdQualityAdMonitor monitor,
                final AdConfig config,
               final AdLogger logger,
               final ExpirationHolder expirationHolder
        ) {
            this.adapterRef = adapterRef;
            this.monitor = monitor;
            this.config = config;
            this.logger = logger;
            this.expirationHolder = expirationHolder;
        }

        @Override
        public void onAdBlocked(@NonNull AdQualityAdInfo adInfo, @NonNull AdQualityAdBlockedInfo info) {
            // The adapter is not resolved here, so a block is still recorded in the
            // ExpirationHolder after a weakly held adapter has been collected; ErrorMapper turns
            // the block info into the expiration that is passed on.
            logger.info(() -> "onAdBlocked: " + adInfo.getMediation() + " : " + adInfo.getAdUnitId() + ". Info: " + info);

            AdLogMessages.setExpiration(expirationHolder, ErrorMapper.fromBlockedInfo(info));
        }

        @Override
        public void onAdFailedToLoad(@NonNull final LoadAdError loadAdError) {
            final AdManagerRewardedAdapter adapter = ListenerResolver.resolve(adapterRef, logger, "onAdFailedToLoad");
            if (adapter == null) return;
            logger.info(() -> AdLogMessages.loadErrorMessage(loadAdError, this.config));

            // The SDK code and message are carried into RequestFailed, and its middle argument is
            // left null.
            final AdapterLoadError adLoadError = new AdapterLoadError.RequestFailed(loadAdError.getCode(), null, loadAdError.getMessage());
            AdLogMessages.notifyLoadFailed(adapter, adLoadError, logger);
        }

        @Override
        public void onAdLoaded(@NonNull final RewardedAd ad) {
            final AdManagerRewardedAdapter adapter = ListenerResolver.resolve(this.adapterRef, logger, "onAdLoaded");
            if (adapter == null) return;
            // Prefer the ad handed back by AdQuality, if any
            final RewardedAd adToShow = (RewardedAd) this.monitor.getAdToShow();
            // When the monitor returns null, the SDK's ad is stored as is; otherwise the monitor's
            // object is stored, and the cast above throws if it is not a RewardedAd.
            adapter.rewardedAd = adToShow == null ? ad : adToShow;
            // Response info is read from the SDK's ad even when the monitor's ad was stored
            // instead.
            logger.info(() -> AdLogMessages.responseInfoMessage(ad.getResponseInfo()));
            AdLogMessages.notifyLoaded(adapter, ad.getResponseInfo(), this.logger, null);
        }
    }
}
