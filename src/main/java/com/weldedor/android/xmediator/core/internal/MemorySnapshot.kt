package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * The process's memory at one moment (MemoryInfoProvider), sizes in whole MB: the Java heap, the
 * native heap, the device's RAM, and the device's memory facts. A percentage is -1.0 when its
 * total is unknown.
 */
data class MemorySnapshot(
    @SerializedName("heap_max") val heapMaxMb: Long,
    @SerializedName("heap_total") val heapTotalMb: Long,
    @SerializedName("heap_used") val heapUsedMb: Long,
    @SerializedName("heap_used_percentage") val heapUsedPercentage: Double,
    @SerializedName("native_heap") val nativeHeapMb: Long,
    @SerializedName("native_heap_allocated") val nativeHeapAllocatedMb: Long,
    @SerializedName("ram_total") val ramTotalMb: Long,
    @SerializedName("ram_available") val ramAvailableMb: Long,
    @SerializedName("ram_available_percentage") val ramAvailablePercentage: Double,
    @SerializedName("ram_threshold") val ramThresholdMb: Long,
    @SerializedName("low_memory") val isLowMemory: Boolean,
    @SerializedName("low_ram_device") val isLowRamDevice: Boolean,
    @SerializedName("memory_class") val memoryClass: Int,
    @SerializedName("large_memory_class") val largeMemoryClass: Int,
    @SerializedName("memory_tier") val memoryTier: String,
)
