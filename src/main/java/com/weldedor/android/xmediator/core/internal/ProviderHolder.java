package com.weldedor.android.xmediator.core.internal;

public final class ProviderHolder {

    /**
     * Starts null and is assigned directly by callers.
     */
    public Provider provider;

}
