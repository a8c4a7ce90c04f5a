// Stand-in for Google Mobile Ads com.google.android.gms.ads.mediation.MediationExtrasReceiver, the bound of
// AbstractAdRequestBuilder.addNetworkExtrasBundle's class argument (no network; see stubs/README.md).
package com.google.android.gms.ads.mediation;

public interface MediationExtrasReceiver {
}
