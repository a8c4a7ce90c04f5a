// Stand-in for Google Mobile Ads com.google.android.gms.ads.rewarded.RewardItem: the callers read none of its
// members (no network; see stubs/README.md).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
