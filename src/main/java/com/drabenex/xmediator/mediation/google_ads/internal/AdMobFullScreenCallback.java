/*
 * Bridges Google Mobile Ads full-screen callbacks to the owning InterstitialBidderAdapter. Each
 * callback logs its name through the owner's logger. It then forwards the event to the show
 * listener the owner holds at that moment, or reports a missing listener when none is set.
 * Impressions go through AdLogMessages.notifyImpression rather than straight to the listener.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdMobFullScreenCallback extends FullScreenContentCallback {
    /**
     * Every callback reads the logger and the show listener from this owner.
     */
    public final InterstitialBidderAdapter owner;

    public AdMobFullScreenCallback(InterstitialBidderAdapter owner) {
        super();
        this.owner = owner;
    }

    public static final String clickedMessage() {
        return "onAdClicked";
    }

    @Override
    public final void onAdClicked() {
        owner.logger.info(AdMobFullScreenCallback::clickedMessage);
        // The listener is fetched when the callback fires, not when this object is built, so a
        // listener set later is still reached.
        AdapterShowListener showListener = this.owner.getShowListener();
        if (showListener != null) {
            showListener.onClicked();
        } else {
            AdLogMessages.reportMissingListener(owner.logger, "onClicked");
        }
    }

    public static final String dismissedMessage() {
        return "onAdDismissedFullScreenContent";
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        owner.logger.info(AdMobFullScreenCallback::dismissedMessage);
        AdapterShowListener showListener = this.owner.getShowListener();
        if (showListener != null) {
            showListener.onDismissed();
        } else {
            AdLogMessages.reportMissingListener(owner.logger, "onDismissed");
        }
    }

    public static final String errorMessage(AdError error) {
        return AdLogMessages.errorMessage(error);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(final AdError error) {
        owner.logger.error(() -> errorMessage(error));
        // Only the numeric SDK error code goes into ShowFailed; the full AdError is only logged on
        // the line above.
        AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(error.getCode(), null);
        AdapterShowListener showListener = this.owner.getShowListener();
        if (showListener != null) {
            showListener.onFailedToShow(failed);
        } else {
            AdLogMessages.reportMissingListener(owner.logger, "onFailedToShow");
        }
    }

    public static final String impressionMessage() {
        return "onAdImpression";
    }

    @Override
    public final void onAdImpression() {
        owner.logger.info(AdMobFullScreenCallback::impressionMessage);
        // This callback does not touch the show listener itself; the owner and its logger are
        // handed to AdLogMessages.notifyImpression.
        AdLogMessages.notifyImpression(this.owner, owner.logger, false);
    }

    public static final String shownMessage() {
        return "onAdShowedFullScreenContent";
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        owner.logger.info(AdMobFullScreenCallback::shownMessage);
        AdapterShowListener showListener = this.owner.getShowListener();
        if (showListener != null) {
            showListener.onShowed();
        } else {
            AdLogMessages.reportMissingListener(owner.logger, "onShowed");
        }
    }
}
