/*
 * Turns consent flags into Google Mobile Ads request extras and a stored preference. A user who
 * explicitly withheld consent gets the non-personalized flag. Do-not-sell sets the restricted-data
 * flag on the bundle and records gad_rdp in the activity's preferences. A reset without
 * do-not-sell erases that stored value. Preference writes are skipped when the weakly held
 * activity is already gone.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class RdpConsentHelper {

    public static final void applyConsent(Bundle bundle, ConsentData consentData, WeakReference<Activity> weakActivity) {
        Boolean hasUserConsent = consentData.hasUserConsent;
        // A null flag counts as not set, so npa is added only when hasUserConsent is explicitly
        // false.
        if (hasUserConsent != null && !hasUserConsent) {
            bundle.putString("npa", "1");
        }

        Boolean doNotSell = consentData.doNotSell;
        Boolean reset = consentData.reset;
        // Do-not-sell takes priority over reset. With both true, only this branch runs, so the
        // stored value is written and not removed.
        if (doNotSell != null && doNotSell){
            applyDoNotSellTrue(bundle, weakActivity);
        } else if (reset != null && reset){
            applyDoNotSellFalse(weakActivity);
        }
    }

    // Restricted data processing: flag the request and persist it for the Google Mobile Ads SDK
    private static void applyDoNotSellTrue(Bundle extras, WeakReference<Activity> weakActivity) {
        // The bundle flag is set before the activity is checked, so the current request is still
        // restricted even if the activity has been collected.
        extras.putInt("rdp", 1);
        Activity activity = weakActivity.get();
        if (activity != null) {
            // getPreferences returns the preferences file that belongs to this activity, so the
            // stored flag is scoped to it.
            SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    SharedPreferences.Editor putIntEditor = editor.putInt("gad_rdp", 1);
                    if (putIntEditor != null) {
                        // apply writes to disk asynchronously and does not report failure.
                        putIntEditor.apply();
                    }
                }
            }
        }
    }

    /**
     * Only the stored preference is cleared; the request bundle is not touched on reset.
     */
    private static void applyDoNotSellFalse(WeakReference<Activity> weakActivity) {
        Activity activity = weakActivity.get();
        if (activity != null) {
            SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null) {
                    SharedPreferences.Editor removeEditor = editor.remove("gad_rdp");
                    if (removeEditor != null) {
                        removeEditor.apply();
                    }
                }
            }
        }
    }
}
