// Stand-in for Google Mobile Ads com.google.android.gms.ads.interstitial.InterstitialAd (no network; see
// stubs/README.md). simulateClick() is the stand-in's own: a test calls it for a click.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

public abstract class InterstitialAd {
    private final ResponseInfo responseInfo;
    private final AdValue adValue;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    protected InterstitialAd(ResponseInfo responseInfo, AdValue adValue) {
        this.responseInfo = responseInfo;
        this.adValue = adValue;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        StandInAds.load(adUnitId, adRequest, loadCallback, (info, value) -> new InterstitialAd(info, value) { });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    /**
     * Ignores the activity and shows nothing: on the main looper it reports shown, impression,
     * paid event and dismissed at once, unlike the SDK, where the ad stays on screen until the
     * user closes it.
     */
    public void show(Activity activity) {
        StandInAds.post(() -> StandInAds.playFullScreen(fullScreenContentCallback, onPaidEventListener, adValue, null));
    }

    public void simulateClick() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdClicked();
        }
    }
}
