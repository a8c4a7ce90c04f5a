/*
 * Gson-populated timespan of a capping metric: "lifetime", "current_session" or "seconds", and the
 * period in seconds that "seconds" needs; each stays null when its key is absent from the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class TimespanDto {
    @SerializedName("timespan")
    var timespan: String? = null
        private set

    @SerializedName("period")
    var period: Long? = null
        private set
}
