// Stand-in for Google Mobile Ads com.google.android.gms.ads.OnPaidEventListener (no network; see stubs/README.md).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
