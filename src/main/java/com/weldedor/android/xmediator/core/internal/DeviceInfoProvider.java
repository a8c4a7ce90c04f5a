/*
 * Collects device hardware properties as a map of lowercase string keys for a requested detail
 * level. initialize keeps the application's Resources and close drops them. collectProperties
 * reads display metrics and orientation from those Resources, falling back to zeros and portrait
 * when they are absent. The result always holds manufacturer, model and brand; it adds display
 * size, density and orientation when the level ordinal is at least 2, and Build device details
 * when it is at least 3.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class DeviceInfoProvider implements MemoryStatsSource {
    public Resources resources;
    /**
     * Level used in place of UNSET.
     */
    public final MemoryTrimLevel defaultLevel;

    public DeviceInfoProvider() {
        defaultLevel = MemoryTrimLevel.HIGH;
    }

    /**
     * The int argument is not read; both constructors produce the same HIGH default.
     */
    public DeviceInfoProvider(int ignored) {
        defaultLevel = MemoryTrimLevel.HIGH;
    }

    @Override
    public final void initialize(Application application) {
        this.resources = application.getResources();
    }

    @Override
    public final void close() {
        // After close, later calls still work but report zero density and dimensions and a
        // portrait orientation.
        this.resources = null;
    }

    @Override
    public final Map<String, Object> collectProperties(MemoryTrimLevel level) {
        // UNSET is replaced by the default level before the ordinal comparisons below.
        MemoryTrimLevel memoryTrimLevel = level == MemoryTrimLevel.UNSET ? this.defaultLevel : level;
        Locale locale = Locale.US;
        Pair manufacturer = TuplesKt.to(LocaleStrings.toLower(locale, "HARDWARE_MANUFACTURER", locale), Build.MANUFACTURER);
        Pair model = TuplesKt.to("HARDWARE_MODEL".toLowerCase(locale), Build.MODEL);
        Map baseProperties = MapsKt.mapOf(manufacturer, model, TuplesKt.to("HARDWARE_BRAND".toLowerCase(locale), Build.BRAND));

        Resources resources = this.resources;
        DisplayMetrics displayMetrics;
        int densityDpi;
        // Each metric repeats the null check, so a missing Resources or DisplayMetrics yields 0
        // rather than an exception.
        if (resources != null && (displayMetrics = resources.getDisplayMetrics()) != null) {
            densityDpi = displayMetrics.densityDpi;
        } else {
            densityDpi = 0;
        }
        Resources resources2 = this.resources;
        DisplayMetrics displayMetrics2;
        int heightPixels;
        if (resources2 != null && (displayMetrics2 = resources2.getDisplayMetrics()) != null) {
            heightPixels = displayMetrics2.heightPixels;
        } else {
            heightPixels = 0;
        }
        Resources resources3 = this.resources;
        DisplayMetrics displayMetrics3;
        int widthPixels;
        if (resources3 != null && (displayMetrics3 = resources3.getDisplayMetrics()) != null) {
            widthPixels = displayMetrics3.widthPixels;
        } else {
            widthPixels = 0;
        }

        // Higher detail levels add display properties, then build details.
        Map displayProperties;
        if (memoryTrimLevel.ordinal() >= 2) {
            Pair densityPair = TuplesKt.to("HARDWARE_DENSITY_DPI".toLowerCase(locale), densityDpi);
            // Width and height are reported as in portrait orientation.
            Resources resources4 = this.resources;
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In any other orientation width
            // and height are swapped, so a landscape screen measuring 2400 by 1080 reports width
            // 1080 and height 2400.
            Pair widthPair = TuplesKt.to("HARDWARE_PIXELS_WIDTH".toLowerCase(locale),
                    resources4 == null || resources4.getConfiguration().orientation == 1 ? widthPixels : heightPixels);
            Resources resources5 = this.resources;
            Pair heightPair = TuplesKt.to("HARDWARE_PIXELS_HEIGHT".toLowerCase(locale),
                    resources5 != null && resources5.getConfiguration().orientation != 1 ? widthPixels : heightPixels);
            Resources resources6 = this.resources;
            displayProperties = MapsKt.mapOf(densityPair, widthPair, heightPair,
                    TuplesKt.to("HARDWARE_ORIENTATION".toLowerCase(locale),
                            resources6 == null || resources6.getConfiguration().orientation == 1 ? "portrait" : "landscape"));
        } else {
            displayProperties = MapsKt.emptyMap();
        }
        // Kotlin's map plus returns a new map in which keys from the right map win on collision,
        // though the key sets here never overlap.
        Map properties = MapsKt.plus(baseProperties, displayProperties);

        Map buildProperties;
        // Build details only ever add to the display properties, since any ordinal of 3 or more
        // has already passed the check above.
        if (memoryTrimLevel.ordinal() >= 3) {
            Pair device = TuplesKt.to("HARDWARE_DEVICE".toLowerCase(locale), Build.DEVICE);
            Pair board = TuplesKt.to("HARDWARE_BOARD".toLowerCase(locale), Build.BOARD);
            Pair type = TuplesKt.to("HARDWARE_TYPE".toLowerCase(locale), Build.TYPE);
            Pair tags = TuplesKt.to("HARDWARE_TAGS".toLowerCase(locale), Build.TAGS);
            Pair host = TuplesKt.to("HARDWARE_HOST".toLowerCase(locale), Build.HOST);
            Pair product = TuplesKt.to("HARDWARE_PRODUCT".toLowerCase(locale), Build.PRODUCT);
            Pair display = TuplesKt.to("HARDWARE_DISPLAY".toLowerCase(locale), Build.DISPLAY);
            buildProperties = MapsKt.mapOf(device, board, type, tags, host, product, display,
                    TuplesKt.to("HARDWARE_HWD".toLowerCase(locale), Build.HARDWARE));
        } else {
            buildProperties = MapsKt.emptyMap();
        }
        return MapsKt.plus(properties, buildProperties);
    }
}
