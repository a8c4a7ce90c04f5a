/*
 * Bridges Google Mobile Ads full-screen content callbacks to the adapter's show listener. Each
 * callback logs the event, then forwards it to the listener that the adapter returns at that
 * moment. If no listener is set, the event's name is passed to AdLogMessages.reportMissingListener
 * instead. Impressions are handed to AdLogMessages.notifyImpression rather than to the listener.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdapterFullScreenCallback extends FullScreenContentCallback {

    /**
     * Supplies both the logger and the show listener for every callback below.
     */
    public final FullScreenAdapter adapter;

    public AdapterFullScreenCallback(FullScreenAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        adapter.logger.debug(() -> "onAdDismissedFullScreenContent");
        // The listener is looked up on each event, so one set or cleared after construction still
        // takes effect.
        AdapterShowListener showListener = adapter.getShowListener();
        if (showListener != null) {
            showListener.onDismissed();
            return;
        }
        AdLogMessages.reportMissingListener(adapter.logger, "onDismissed");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError ae) {
        adapter.logger.error(() -> AdLogMessages.errorMessage(ae));
        // Only the SDK error code is carried forward; the full error text appears only in the log
        // line above.
        AdapterShowError.ShowFailed failed = new AdapterShowError.ShowFailed(ae.getCode(), null);
        AdapterShowListener showListener = adapter.getShowListener();
        if (showListener != null) {
            showListener.onFailedToShow(failed);
            return;
        }
        AdLogMessages.reportMissingListener(adapter.logger, "onFailedToShow");
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        adapter.logger.debug(() -> "onAdShowedFullScreenContent");
        AdapterShowListener showListener = adapter.getShowListener();
        if (showListener != null) {
            showListener.onShowed();
            return;
        }
        AdLogMessages.reportMissingListener(adapter.logger, "onShowed");
    }

    @Override
    public final void onAdImpression() {
        adapter.logger.debug(() -> "onAdImpression");
        // The false flag is passed as given; the listener lookup happens inside the helper, not
        // here.
        AdLogMessages.notifyImpression(adapter, adapter.logger, false);
    }

    @Override
    public final void onAdClicked() {
        adapter.logger.debug(() -> "onAdClicked");
        AdapterShowListener showListener = adapter.getShowListener();
        if (showListener != null) {
            showListener.onClicked();
            return;
        }
        AdLogMessages.reportMissingListener(adapter.logger, "onClicked");
    }
}
