/*
 * Callbacks fired when a consent value changes, with one per consent string type plus an integer
 * status.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ConsentListener {

    void onAcStringChanged(String value);

    void onGppStringChanged(String value);

    void onPurposeConsentChanged(String value);

    void onStatusChanged(int status);

    void onTcfStringChanged(String value);

    void onUspStringChanged(String value);
}
