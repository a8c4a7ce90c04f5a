package com.weldedor.android.xmediator.core.internal

/**
 * How a metric's value is compared with a condition's threshold. AdResult.matches picks the
 * comparison by ordinal, so the order is <, <=, >, >=, ==, !=.
 */
enum class ComparisonOperator {
    LT,
    LTE,
    GT,
    GTE,
    EQ,
    NEQ,
}
