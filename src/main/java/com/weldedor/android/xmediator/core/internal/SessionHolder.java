/*
 * Holds the AdRecordDao passed at construction as store.
 */
package com.weldedor.android.xmediator.core.internal;

public final class SessionHolder {
    public final AdRecordDao store;

    public SessionHolder(AdRecordDao store) {
        this.store = store;
    }
}
