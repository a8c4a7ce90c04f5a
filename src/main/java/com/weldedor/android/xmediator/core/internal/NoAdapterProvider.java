/*
 * Adapter lookup that finds nothing: every network name resolves to null.
 */
package com.weldedor.android.xmediator.core.internal;

public final class NoAdapterProvider implements AdapterProvider {
    public static final NoAdapterProvider INSTANCE = new NoAdapterProvider();

    @Override
    public final Adapter findAdapter(String networkName) {
        return null;
    }
}
