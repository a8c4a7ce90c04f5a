// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdInspectorError (no network; see stubs/README.md).
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public static final int ERROR_CODE_NOT_INITIALIZED = 0;

    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
