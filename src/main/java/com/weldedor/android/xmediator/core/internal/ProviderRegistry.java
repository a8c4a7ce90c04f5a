/*
 * Holds a mutable static map of provider entries keyed by string, which starts empty.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ProviderRegistry {
   public static Map<String, ProviderEntry> registry = new LinkedHashMap<>();
}
