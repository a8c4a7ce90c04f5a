/*
 * Contract for collecting memory-related properties for a trim level, with separate initialize and
 * close steps.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.Map;

public interface MemoryStatsSource {
   Map<String, Object> collectProperties(MemoryTrimLevel memoryTrimLevel);

   void initialize(Application application);

   void close();
}
