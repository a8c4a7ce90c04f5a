// Stand-in for Google Mobile Ads com.google.ads.mediation.admob.AdMobAdapter: callers use it only as the key of
// AdMob's network extras bundle (no network; see stubs/README.md).
package com.google.ads.mediation.admob;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public final class AdMobAdapter implements MediationExtrasReceiver {
}
