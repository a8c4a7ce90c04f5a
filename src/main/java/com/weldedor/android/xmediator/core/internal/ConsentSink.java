/*
 * Writes each consent signal received through ConsentListener into the matching holder of the
 * shared ConsentStore. Only the TC string and GPP string setters also notify the store's
 * observers, and they store the value before notifying, so an observer that reads the store is
 * told after the write.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConsentSink implements ConsentListener {
    public final ConsentStore state;

    public ConsentSink(ConsentStore state) {
        this.state = state;
    }

    @Override
    public void onGdprAppliesChanged(int value) {
        this.state.gdprApplies.set(value);
    }

    @Override
    public void onGppSectionIdChanged(String value) {
        this.state.gppSid.set(value);
    }

    @Override
    public void onAddtlConsentChanged(String value) {
        this.state.additionalConsent.set(value);
    }

    @Override // com.weldedor.android.xmediator.core.internal.ConsentListener
    public void onTcStringChanged(String value) {
        this.state.tcString.set(value);
        this.state.tcStringObserver.onChanged(value);
    }

    @Override // com.weldedor.android.xmediator.core.internal.ConsentListener
    public void onGppStringChanged(String value) {
        this.state.gppString.set(value);
        this.state.gppStringObserver.onChanged(value);
    }

    @Override
    public void onUsPrivacyChanged(String value) {
        this.state.usPrivacyString.set(value);
    }
}
