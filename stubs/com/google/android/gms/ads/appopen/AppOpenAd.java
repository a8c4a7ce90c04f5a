// Stand-in for Google Mobile Ads com.google.android.gms.ads.appopen.AppOpenAd (no network; see stubs/README.md).
// simulateClick() is the stand-in's own: a test calls it for a click.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class AppOpenAd {
    private final ResponseInfo responseInfo;
    private final AdValue adValue;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    AppOpenAd(ResponseInfo responseInfo, AdValue adValue) {
        this.responseInfo = responseInfo;
        this.adValue = adValue;
    }

    /**
     * Ignores the context and, unlike the SDK, accepts calls off the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, AppOpenAdLoadCallback loadCallback) {
        StandInAds.load(adUnitId, adRequest, loadCallback, (info, value) -> new AppOpenAd(info, value) { });
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            AppOpenAdLoadCallback loadCallback) {
        load(context, adUnitId, (AdRequest) adManagerAdRequest, loadCallback);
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
     * The activity is ignored: nothing is drawn, and the ad reports its callbacks and is dismissed
     * at once, unlike the SDK's, which stays on screen until the user closes it.
     */
    public void show(Activity activity) {
        StandInAds.post(() -> StandInAds.playFullScreen(fullScreenContentCallback, onPaidEventListener, adValue, null));
    }

    public void simulateClick() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdClicked();
        }
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
