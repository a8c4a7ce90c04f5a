/*
 * Holds the two log category tags for round-trip messages, one for normal output and one for debug
 * output.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class RoundTripLogCategories {
    public static final String ROUND_TRIP = Category.constructor_impl("ROUNDTRIP");

    public static final String ROUND_TRIP_DEBUG = Category.constructor_impl("ROUNDTRIP-DEBUG");
}
