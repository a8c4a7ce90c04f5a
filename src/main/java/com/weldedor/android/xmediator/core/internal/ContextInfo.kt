package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** The context part of the init request: the host's client version and the consent it passed on (ConsentManager). */
internal data class ContextInfo(
    @SerializedName("client_version") val clientVersion: String?,
    @SerializedName("has_user_consent") val hasUserConsent: Boolean?,
    @SerializedName("do_not_sell") val doNotSell: Boolean?,
    @SerializedName("is_child_directed") val isChildDirected: Boolean?,
)
