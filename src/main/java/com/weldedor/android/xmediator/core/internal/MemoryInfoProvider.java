/*
 * Reads device memory facts once, at construction: memory classes, the low-RAM flag, total RAM in
 * MB and a coarse tier. getMemorySnapshot then combines these cached values with fresh readings of
 * the Java heap, the native heap and available RAM. If the activity service is not an
 * ActivityManager, the classes are -1, the low-RAM flag is false and MemoryInfo is never filled.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;

import kotlin.math.MathKt;

public final class MemoryInfoProvider {
    public final ActivityManager activityManager;
    public final boolean isLowRamDevice;
    public final int largeMemoryClass;
    public final int memoryClass;
    public final String memoryTier;
    public final long totalMemoryMb;

    public MemoryInfoProvider(Application application) {
        Object service = application.getSystemService(Context.ACTIVITY_SERVICE);
        this.activityManager = service instanceof ActivityManager ? (ActivityManager) service : null;
        this.memoryClass = activityManager != null ? activityManager.getMemoryClass() : -1;
        this.largeMemoryClass = activityManager != null ? activityManager.getLargeMemoryClass() : -1;
        this.isLowRamDevice = activityManager != null ? activityManager.isLowRamDevice() : false;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager manager = this.activityManager;
        if (manager != null) {
            manager.getMemoryInfo(memoryInfo);
        }
        // Integer division truncates to whole MB: 3,000,000,000 bytes gives 2861 MB, which a
        // device that is not low-RAM places in the "mid" tier.
        long totalMb = memoryInfo.totalMem / 1048576;
        this.totalMemoryMb = totalMb;
        // Low-RAM devices and devices up to 2 GB are "low", up to 4 GB "mid", above that "high"
        String tier;
        // The low-RAM flag forces "low" whatever the size, and exactly 2048 MB also counts as
        // "low".
        if (totalMb <= 0) {
            tier = "unknown";
        } else if (!this.isLowRamDevice && totalMb > 2048) {
            tier = totalMb <= 4096 ? "mid" : "high";
        } else {
            tier = "low";
        }
        this.memoryTier = tier;
    }

    public final MemorySnapshot getMemorySnapshot() {
        Runtime runtime = Runtime.getRuntime();
        long maxMemory = runtime.maxMemory();
        long totalMemory = runtime.totalMemory();
        long freeMemory = runtime.freeMemory();
        long usedMemory = totalMemory - freeMemory;
        // Keeps two decimals: 50 MB used of a 256 MB max gives 19.53125, which is scaled to
        // 1953.125, rounded to 1953 and divided back to 19.53. The result is -1.0 when maxMemory
        // is not positive.
        double usedPercent = maxMemory > 0 ? MathKt.roundToInt(((double) usedMemory / maxMemory) * 100.0d * 100.0d) / 100.0d : -1.0d;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = this.activityManager;
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
        }
        // Available RAM is read again on each call, while total RAM is the value from the
        // constructor.
        long availableMb = memoryInfo.availMem / 1048576;
        long totalMb = this.totalMemoryMb;
        // Every byte figure is truncated to MB. The available percentage uses the same two-decimal
        // rounding and is -1.0 when total RAM is not positive.
        return new MemorySnapshot(maxMemory / 1048576, totalMemory / 1048576, usedMemory / 1048576, usedPercent, Debug.getNativeHeapSize() / 1048576, Debug.getNativeHeapAllocatedSize() / 1048576, totalMb, availableMb, totalMb > 0 ? MathKt.roundToInt(((double) availableMb / totalMb) * 100.0d * 100.0d) / 100.0d : -1.0d, memoryInfo.threshold / 1048576, memoryInfo.lowMemory, this.isLowRamDevice, this.memoryClass, this.largeMemoryClass, this.memoryTier);
    }
}
