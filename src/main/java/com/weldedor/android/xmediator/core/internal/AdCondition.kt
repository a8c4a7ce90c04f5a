/*
 * Gson fills this condition from JSON with a metric, an operator string and a numeric threshold.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AdCondition {
    @SerializedName("type")
    private var type: String? = null

    @SerializedName("metric")
    var metric: MetricConditionDto? = null
        private set

    @SerializedName("operator")
    var operator: String? = null
        private set

    /**
     * The initializer runs through the no-arg constructor, so an absent threshold stays 0.0.
     */
    @SerializedName("threshold")
    var threshold: Double = 0.0
        private set
}
