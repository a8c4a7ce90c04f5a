// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (no network; see stubs/README.md).
// Initialization completes at once; the stand-in has no mediation adapters, so the status map holds the SDK alone.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private static InitializationStatus initializationStatus;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Map<String, AdapterStatus> statusMap =
                Collections.singletonMap(MobileAds.class.getName(), () -> AdapterStatus.State.READY);
        initializationStatus = () -> statusMap;
        listener.onInitializationComplete(initializationStatus);
    }

    /** Null until initialize is called. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    public static void disableMediationAdapterInitialization(Context context) {
        // No mediation adapters to start here.
    }

    public static void setAppMuted(boolean muted) {
        // Nothing plays sound here.
    }
}
