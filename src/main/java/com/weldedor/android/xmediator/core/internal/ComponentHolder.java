/*
 * Holds the AdContext passed at construction as loader.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ComponentHolder {
    public final AdContext loader;

    public ComponentHolder(AdContext loader, ComponentFactory internalComponentFactory) {
        this.loader = loader;
    }
}
