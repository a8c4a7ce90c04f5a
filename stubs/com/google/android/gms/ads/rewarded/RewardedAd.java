// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardedAd (no network; see stubs/README.md).
// simulateClick() is the stand-in's own: a test calls it for a click.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public abstract class RewardedAd {
    private final ResponseInfo responseInfo;
    private final AdValue adValue;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;

    RewardedAd(ResponseInfo responseInfo, AdValue adValue) {
        this.responseInfo = responseInfo;
        this.adValue = adValue;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        StandInAds.load(adUnitId, adRequest, loadCallback, (info, value) -> new RewardedAd(info, value) { });
    }

    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            RewardedAdLoadCallback loadCallback) {
        // Takes the plain AdRequest path, so nothing specific to Ad Manager requests applies in
        // this stub.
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

    public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
        StandInAds.post(() -> StandInAds.playFullScreen(fullScreenContentCallback, onPaidEventListener, adValue,
                () -> onUserEarnedRewardListener.onUserEarnedReward(new RewardItem() { })));
    }

    public void simulateClick() {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdClicked();
        }
    }
}
