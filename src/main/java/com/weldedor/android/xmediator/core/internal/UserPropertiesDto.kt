package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The user properties of the init request; the install date in epoch milliseconds, null when unknown. */
internal data class UserPropertiesDto(
    @SerializedName("install_date") val installDate: Long?,
)
