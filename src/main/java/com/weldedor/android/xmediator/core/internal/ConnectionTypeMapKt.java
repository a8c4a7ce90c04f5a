/*
 * Builds a single-entry map from the connection-type key's name to the given connection type's
 * name, both converted in the US locale so the result does not vary with the device locale.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class ConnectionTypeMapKt {
    public static final Map<String, String> toConnectionTypeMap(ConnectionType connectionType) {
        DeviceInfoKey key = DeviceInfoKey.CONNECTION_TYPE;
        Locale locale = Locale.US;
        String lowerCaseKey = LocaleStrings.toLower(locale, key.name(), locale);
        String lowerCase = connectionType.name().toLowerCase(locale);
        return MapsKt.mapOf(TuplesKt.to(lowerCaseKey, lowerCase));
    }
}
