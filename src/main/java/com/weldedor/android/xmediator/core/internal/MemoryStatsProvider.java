/*
 * Reports system, process-heap and per-category memory figures, mostly in megabytes, and adds more
 * sections as the trim level rises. initialize stores the ActivityManager and fills a cached
 * system snapshot, collectProperties refreshes that snapshot at most once per 3000 ms and builds
 * the map, and close drops the snapshot. toMemoryLabel both filters and renames the
 * Debug.MemoryInfo stats.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class MemoryStatsProvider implements MemoryStatsSource {
    public ActivityManager activityManager;
    /**
     * Starts at 0, so the first collectProperties call always passes the interval check, because
     * the current time minus 0 is far above 3000.
     */
    public long lastRefreshMillis;
    /**
     * Trim level used whenever the caller passes UNSET.
     */
    public final MemoryTrimLevel level = MemoryTrimLevel.LOW;
    public final long refreshIntervalMillis = 3000;
    /**
     * getMemoryInfo refills this object in place rather than replacing it; close sets it to null.
     */
    public ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

    public MemoryStatsProvider() {
        this(0);
    }

    public MemoryStatsProvider(int unused) {
    }

    // Maps a Debug.MemoryInfo stat key to its reported name, or "" if it is not reported
    public static String toMemoryLabel(Map.Entry entry) {
        // Matching is exact and case-sensitive. A key listed here is also what lets a stat pass
        // the filter in collectProperties.
        switch ((String) entry.getKey()) {
            case "summary.java-heap": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_JAVA_USAGE", locale);
            }
            case "summary.total-pss": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_APP_PSS_USAGE", locale);
            }
            case "summary.private-other": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_OTHER_USAGE", locale);
            }
            case "summary.native-heap": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_NATIVE_USAGE", locale);
            }
            case "summary.stack": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_STACK_USAGE", locale);
            }
            case "summary.system": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_SYSTEM_USAGE", locale);
            }
            case "summary.code": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_CODE_USAGE", locale);
            }
            case "summary.graphics": {
                Locale locale = Locale.US;
                return LocaleStrings.toLower(locale, "MEMORY_HEAP_GRAPHIC_USAGE", locale);
            }
            default:
                break;
        }
        // An empty label is how collectProperties knows to drop a stat, so every real label must
        // stay non-empty.
        return "";
    }

    @Override
    public final void close() {
        this.memoryInfo = null;
    }

    @Override
    public final Map<String, Object> collectProperties(MemoryTrimLevel memoryTrimLevel) {
        // The cache refreshes only after more than 3000 ms. Before init, activityManager is null
        // and memoryInfo keeps its constructed values; after close there is nothing to refresh.
        if (System.currentTimeMillis() - this.lastRefreshMillis > this.refreshIntervalMillis) {
            // The timestamp moves even when no manager is set yet, so a call before initialize
            // also pushes the next refresh attempt back by 3000 ms.
            this.lastRefreshMillis = System.currentTimeMillis();
            ActivityManager activityManager = this.activityManager;
            if (activityManager != null && this.memoryInfo != null) {
                activityManager.getMemoryInfo(this.memoryInfo);
            }
        }
        // The sections below compare ordinals, so they depend on the declaration order of
        // MemoryTrimLevel, not on its names.
        MemoryTrimLevel memoryTrimLevel2 = memoryTrimLevel == MemoryTrimLevel.UNSET ? this.level : memoryTrimLevel;
        ActivityManager.MemoryInfo memoryInfo = this.memoryInfo;
        // After close, every call returns an empty map whatever the trim level, so the app and
        // heap sections are dropped as well.
        if (memoryInfo == null) {
            return MapsKt.emptyMap();
        }
        Locale locale = Locale.US;
        // Byte counts are divided by 1048576 and truncated, so 3,221,225,472 bytes gives 3072. The
        // int cast truncates the percentage: 1.5 GB free of 4 GB gives 37.5, reported as 37. With
        // totalMem 0, as in an unfilled snapshot, 0.0 / 0 is NaN and the cast yields 0.
        Map mapOf = MapsKt.mapOf(TuplesKt.to(LocaleStrings.toLower(locale, "MEMORY_TOTAL", locale), Long.valueOf(memoryInfo.totalMem / 1048576)), TuplesKt.to("MEMORY_FREE".toLowerCase(locale), Long.valueOf(memoryInfo.availMem / 1048576)), TuplesKt.to("MEMORY_FREE_PERCENTAGE".toLowerCase(locale), Integer.valueOf((int) ((((double) memoryInfo.availMem) / memoryInfo.totalMem) * 100.0))), TuplesKt.to("MEMORY_THRESHOLD".toLowerCase(locale), Long.valueOf(memoryInfo.threshold / 1048576)));
        Map appMemory;
        if (memoryTrimLevel2.ordinal() >= 2) {
            Runtime runtime = Runtime.getRuntime();
            appMemory = new LinkedHashMap();
            long usedMemory = runtime.totalMemory() - runtime.freeMemory();
            // Free here means headroom up to maxMemory, not free space inside the current heap: a
            // 256 MB max with 64 MB used gives (256 - 64) / 256 * 100 = 75.
            int freePercentage = (int) ((((double) runtime.maxMemory()) - usedMemory) / runtime.maxMemory() * 100.0);
            appMemory.put("MEMORY_APP_USAGE".toLowerCase(locale), Long.valueOf(usedMemory / 1048576));
            appMemory.put("MEMORY_APP_FREE_PERCENTAGE".toLowerCase(locale), Integer.valueOf(freePercentage));
            appMemory.put("MEMORY_APP_MAX".toLowerCase(locale), Long.valueOf(runtime.maxMemory() / 1048576));
        } else {
            appMemory = MapsKt.emptyMap();
        }
        Map withAppMemory = MapsKt.plus(mapOf, appMemory);
        Map heapMemory;
        // Keeps only the keys toMemoryLabel knows, converts KB to MB, then renames each key to its
        // label. Labels are distinct, also from the keys above, so no entry overwrites another.
        if (memoryTrimLevel2.ordinal() >= 3) {
            // Unlike the cached system snapshot, Debug.MemoryInfo is sampled fresh on every call
            // at ordinal 3 or higher.
            Debug.MemoryInfo memoryInfo2 = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo2);
            Map<String, String> memoryStats = memoryInfo2.getMemoryStats();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            Iterator<Map.Entry<String, String>> it = memoryStats.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> next = it.next();
                if (toMemoryLabel(next).length() > 0) {
                    linkedHashMap.put(next.getKey(), next.getValue());
                }
            }
            LinkedHashMap linkedHashMap2 = new LinkedHashMap(MapsKt.mapCapacity(linkedHashMap.size()));
            Iterator it2 = linkedHashMap.entrySet().iterator();
            while (it2.hasNext()) {
                Map.Entry entry = (Map.Entry) it2.next();
                // Integer division truncates, so 153,600 gives 150 and anything under 1024 gives
                // 0. A value that is not a decimal number makes parseLong throw
                // NumberFormatException.
                linkedHashMap2.put(entry.getKey(), Long.valueOf(Long.parseLong((String) entry.getValue()) / 1024));
            }
            LinkedHashMap linkedHashMap3 = new LinkedHashMap(MapsKt.mapCapacity(linkedHashMap2.size()));
            Iterator it3 = linkedHashMap2.entrySet().iterator();
            while (it3.hasNext()) {
                Map.Entry entry2 = (Map.Entry) it3.next();
                // toMemoryLabel runs a second time here, now to rename; each LinkedHashMap keeps
                // the order in which getMemoryStats listed the kept stats.
                linkedHashMap3.put(toMemoryLabel(entry2), entry2.getValue());
            }
            heapMemory = linkedHashMap3;
        } else {
            heapMemory = MapsKt.emptyMap();
        }
        return MapsKt.plus(withAppMemory, heapMemory);
    }

    @Override
    public final void initialize(Application application) {
        Object systemService = application.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager activityManager = (ActivityManager) systemService;
        this.activityManager = activityManager;
        // The snapshot is filled at once, but lastRefreshMillis is left alone, so the next
        // collectProperties call can refresh it again.
        activityManager.getMemoryInfo(this.memoryInfo);
    }
}
