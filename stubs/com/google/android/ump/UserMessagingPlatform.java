// Stand-in for Google UMP com.google.android.ump.UserMessagingPlatform (no network; see stubs/README.md).
// One consent state per process. An update succeeds at once and allows ad requests; the privacy options form is
// REQUIRED only after an update whose forced-testing debug geography is EEA (1) or a regulated US state (3), as UMP
// does for those regions, and NOT_REQUIRED otherwise. Forms dismiss at once with no error. reset() clears the state.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private static final int DEBUG_GEOGRAPHY_EEA = 1;
    private static final int DEBUG_GEOGRAPHY_REGULATED_US_STATE = 3;
    private static final StandInConsentInformation consentInformation = new StandInConsentInformation();

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }

    private static final class StandInConsentInformation implements ConsentInformation {
        private boolean updated;
        private PrivacyOptionsRequirementStatus privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            ConsentDebugSettings debug = params.consentDebugSettings;
            boolean regulated = debug != null && debug.forceTesting
                    && (debug.debugGeography == DEBUG_GEOGRAPHY_EEA
                    || debug.debugGeography == DEBUG_GEOGRAPHY_REGULATED_US_STATE);
            synchronized (this) {
                privacyOptions = regulated ? PrivacyOptionsRequirementStatus.REQUIRED
                        : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
                updated = true;
            }
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public synchronized PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            return privacyOptions;
        }

        @Override
        public synchronized boolean canRequestAds() {
            return updated;
        }

        @Override
        public synchronized void reset() {
            updated = false;
            privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}
