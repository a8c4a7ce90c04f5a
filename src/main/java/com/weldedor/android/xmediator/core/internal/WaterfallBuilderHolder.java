/*
 * Immutable holder for a single WaterfallBuilder, exposed through the config field.
 */
package com.weldedor.android.xmediator.core.internal;

public final class WaterfallBuilderHolder {

    public final WaterfallBuilder config;

    public WaterfallBuilderHolder(WaterfallBuilder config) {
        this.config = config;
    }
}
