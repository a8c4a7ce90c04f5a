/*
 * Holds a mutable static map of provider entries keyed by string, which starts empty.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class ProviderRegistry {
   public static Map<String, ProviderEntry> registry = MapsKt.emptyMap();
}
