/*
 * Wraps a single AdapterInfo and returns it unchanged through AdRequest2's getConfig.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConfigHolder implements AdRequest2 {
    public final AdapterInfo config;

    public ConfigHolder(AdapterInfo config) {
        this.config = config;
    }

    @Override
    public final AdapterInfo getConfig() {
        return this.config;
    }
}
