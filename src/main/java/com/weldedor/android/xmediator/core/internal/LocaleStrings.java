/*
 * Lowercases with the locale the caller names, so results do not shift with the device's default
 * locale, as with Turkish dotted and dotless i.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Locale;

/**
 * Locale-safe string case conversion helpers.
 */
public final class LocaleStrings {

    /** Returns a lowercase copy of [value] using [caseLocale]. */
    public static String toLower(Locale locale, String value, Locale caseLocale) {
        return value.toLowerCase(caseLocale);
    }
}
