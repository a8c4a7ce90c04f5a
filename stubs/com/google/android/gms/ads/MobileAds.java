// Stand-in for Google Mobile Ads com.google.android.gms.ads.MobileAds (no network; see stubs/README.md).
// Initialization completes at once; the stand-in has no mediation adapters, so the status map holds the SDK alone.
// The ad inspector has no screen here: it closes at once.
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

    /**
     * Opens the ad inspector over the loaded ads; the stand-in has no screen to show, so it closes at
     * once: the listener hears the close on the main looper, with an error before initialize.
     */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        AdInspectorError error = initializationStatus == null
                ? new AdInspectorError(AdInspectorError.ERROR_CODE_NOT_INITIALIZED, "MobileAds is not initialized",
                        "com.google.android.gms.ads")
                : null;
        StandInAds.post(() -> listener.onAdInspectorClosed(error));
    }

    public static void setAppMuted(boolean muted) {
        // Nothing plays sound here.
    }
}
