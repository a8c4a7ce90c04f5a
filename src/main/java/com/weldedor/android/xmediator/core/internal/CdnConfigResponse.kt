/*
 * Gson reads this class from a config reply: a ttl number and a map from string keys to
 * AdTypeConfig entries. Its setters are private, so only deserialization fills the fields.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class CdnConfigResponse {
    @SerializedName("ttl")
    var ttl: Long = 0L
        private set

    @SerializedName("request")
    var request: Map<String, AdTypeConfig>? = null
        private set

    /**
     * Two responses are equal only when the ttl values match and the request maps hold equal
     * entries. Two separately parsed replies with the same content therefore compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CdnConfigResponse) return false
        if (ttl != other.ttl) return false
        if (request != other.request) return false
        return true
    }

    override fun hashCode(): Int {
        var result = ttl.hashCode()
        result = 31 * result + request.hashCode()
        return result
    }

    override fun toString(): String {
        return "CdnWaterfallConfigurationDTO(ttl=$ttl, request=$request)"
    }
}
