package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.google.gson.annotations.SerializedName

/**
 * One instance of a placement's waterfall as the backend sends it (an entry of the config's
 * "mediation" list): the network that serves it, its eCPM (bid) and priority, and the params the
 * network's adapter reads; an instance with a bid slot is priced by its network's client bid
 * (ClientBidCollector). Every field has a default, so Gson fills absent keys with them.
 */
data class InstanceConfig(
    @JvmField val id: String = "",
    @JvmField val name: String = "",
    @JvmField val network: String = "",
    @JvmField val source: String = "MEDIATION",
    @JvmField @SerializedName("ecpm") val bid: Float = 0f,
    @JvmField val priority: Int = 0,
    @JvmField val params: Map<String, Any> = emptyMap(),
    @JvmField @SerializedName("use_cache") val shouldUseCache: Boolean = false,
    @JvmField @SerializedName("uses_sub_network") val usesSubNetwork: Boolean = false,
    @JvmField @SerializedName("bid_slot") val bidSlot: BidSlot? = null,
) {
    /** The key results are matched by; an instance id is unique within its waterfall. */
    val key: String get() = id
}
