/*
 * Gson-populated metric of a capping condition: the metric key, the timespan it is measured over and
 * an optional filter; each stays null when its key is absent from the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class MetricConditionDto {
    @SerializedName("metric")
    var metric: String? = null
        private set

    @SerializedName("timespan")
    var timespan: TimespanDto? = null
        private set

    @SerializedName("matcher")
    var matcher: AdFilterDto? = null
        private set
}
