// Stand-in for Google Mobile Ads com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback (no
// network; see stubs/README.md).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class AdManagerInterstitialAdLoadCallback extends AdLoadCallback<AdManagerInterstitialAd> {
}
