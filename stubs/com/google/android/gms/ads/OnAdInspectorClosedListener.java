// Stand-in for Google Mobile Ads com.google.android.gms.ads.OnAdInspectorClosedListener (no network; see stubs/README.md).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** error is null when the inspector opened and was closed. */
    void onAdInspectorClosed(AdInspectorError error);
}
