/*
 * Maps a WaterfallBuilder to SdkInfo by copying its name and version; a null builder throws
 * NullPointerException.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConfigMapper {
    public static final SdkInfo toConfig(WaterfallBuilder waterfallBuilder) {
        waterfallBuilder.getClass();
        return new SdkInfo(
                waterfallBuilder.name,
                waterfallBuilder.version
        );
    }
}
