package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/**
 * Purchase event payload serialized with Gson.
 */
class PurchaseEvent2(
    @SerializedName("id")
    private val id: String,

    @SerializedName("session_id")
    private val sessionId: String,

    @SerializedName("event_timestamp")
    private val eventTimestamp: Long,

    @SerializedName("amount")
    private val amount: Double,

    @SerializedName("currency")
    private val currency: String,

    @SerializedName("sku")
    private val sku: String?,

    @SerializedName("name")
    private val name: String?,
)
