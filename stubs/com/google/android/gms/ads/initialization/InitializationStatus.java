// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus (no network; see
// stubs/README.md).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
