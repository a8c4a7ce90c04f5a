/*
 * Gson-populated filter lists for ad types, ad spaces and SKUs; each stays null when its key is
 * absent from the JSON.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class AdFilterDto {
    @SerializedName("ad_types")
    var adTypes: List<String>? = null
        private set

    @SerializedName("ad_spaces")
    var adSpaces: List<String>? = null
        private set

    @SerializedName("skus")
    var skus: List<String>? = null
        private set
}
