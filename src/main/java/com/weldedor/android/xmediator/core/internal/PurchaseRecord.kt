/*
 * One row of the purchases table: the purchase as the app reported it, the session it happened
 * in, and its amount in USD once converted (null until then).
 */
package com.weldedor.android.xmediator.core.internal

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "purchases")
data class PurchaseRecord(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "session_id") val sessionId: String,
    val date: Long,
    val amount: Double,
    val currency: String,
    @ColumnInfo(name = "amount_usd") val amountUsd: Double?,
    val sku: String?,
    val name: String?,
)
