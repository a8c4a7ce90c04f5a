/*
 * Gson-populated capping rule: its id, the target it caps and the conditions that must all hold;
 * each stays null when its key is absent from the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class CappingRuleDto {
    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("target")
    var target: TargetDto? = null
        private set

    @SerializedName("conditions")
    var conditions: List<AdCondition>? = null
        private set
}
