// Stand-in for Google Mobile Ads com.google.android.gms.ads.admanager.AdManagerInterstitialAd (no network; see
// stubs/README.md).
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    private AdManagerInterstitialAd(ResponseInfo responseInfo, AdValue adValue) {
        super(responseInfo, adValue);
    }

    /**
     * Ignores the context and, unlike the SDK, accepts calls off the main thread.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest adManagerAdRequest,
                            AdManagerInterstitialAdLoadCallback loadCallback) {
        StandInAds.load(adUnitId, adManagerAdRequest, loadCallback, (info, value) -> new AdManagerInterstitialAd(info, value) { });
    }
}
