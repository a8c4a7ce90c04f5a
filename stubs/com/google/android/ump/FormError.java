// Stand-in for Google UMP com.google.android.ump.FormError (no network; see stubs/README.md). The stand-in's
// forms never fail, so it makes none.
package com.google.android.ump;

public final class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
