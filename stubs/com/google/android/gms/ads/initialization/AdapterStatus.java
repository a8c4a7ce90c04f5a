// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.AdapterStatus (no network; see
// stubs/README.md).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    State getInitializationState();

    enum State {
        NOT_READY,
        READY
    }
}
