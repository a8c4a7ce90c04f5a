// Stand-in for Google Mobile Ads com.google.android.gms.ads.BaseAdView, the banner views' base (no network; see
// stubs/README.md). simulateClick() is the stand-in's own: a test calls it for a click.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;
    /** The loaded ad's value, kept with it as the SDK keeps it (the eCPM estimate reads it). */
    private AdValue adValue;
    private boolean destroyed;
    private boolean impressionDue;

    protected BaseAdView(Context context) {
        super(context);
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /**
     * Loaded, then the impression and its paid event, as a banner on screen reports them; or an error. A banner not
     * yet on screen reports its impression once it is attached to a window.
     */
    public void loadAd(AdRequest adRequest) {
        long startedAt = SystemClock.elapsedRealtime();
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandInAds.emptyAdUnitError());
                }
                return;
            }
            responseInfo = StandInAds.responseInfo(adUnitId, adRequest, startedAt);
            adValue = StandInAds.adValue(adUnitId, adRequest);
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            impressionDue = true;
            if (isAttachedToWindow()) {
                reportImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(adValue);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StandInAds.post(this::reportImpression);
    }

    private void reportImpression() {
        if (!impressionDue || destroyed) {
            return;
        }
        impressionDue = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public void simulateClick() {
        StandInAds.click(adListener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // No creative views to lay out.
    }
}
