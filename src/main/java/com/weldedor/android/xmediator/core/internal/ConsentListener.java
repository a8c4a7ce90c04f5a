/*
 * Callbacks fired when an IAB consent value in the app's preferences changes, with one per consent
 * string plus the integer gdprApplies flag.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ConsentListener {

    void onAddtlConsentChanged(String value);

    void onGppStringChanged(String value);

    void onGppSectionIdChanged(String value);

    void onGdprAppliesChanged(int value);

    void onTcStringChanged(String value);

    void onUsPrivacyChanged(String value);
}
