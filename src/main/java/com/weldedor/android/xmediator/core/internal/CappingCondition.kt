package com.weldedor.android.xmediator.core.internal

/** A rule's condition: the metric's value must pass the threshold. */
data class CappingCondition(
    @JvmField val metric: AdRequest4,
    @JvmField val value: Operator.Threshold,
) {
    sealed interface Operator {
        data class Threshold(
            @JvmField val operator: ComparisonOperator,
            @JvmField val value: Double,
        ) : Operator
    }
}
