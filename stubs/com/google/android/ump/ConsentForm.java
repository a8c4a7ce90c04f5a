// Stand-in for Google UMP com.google.android.ump.ConsentForm: the callers use only its dismissed listener (no
// network; see stubs/README.md).
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
