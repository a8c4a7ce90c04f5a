/*
 * Global settings map keyed by string, empty until replaced.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class RegistryHolder {

    public static Map<String, Setting> registry = MapsKt.emptyMap();

}
