/*
 * Gson-populated target of a capping rule: the ad types and ad spaces it caps; each stays null when
 * its key is absent from the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class TargetDto {
    @SerializedName("ad_types")
    var adTypes: List<String>? = null
        private set

    @SerializedName("ad_spaces")
    var adSpaces: List<String>? = null
        private set
}
