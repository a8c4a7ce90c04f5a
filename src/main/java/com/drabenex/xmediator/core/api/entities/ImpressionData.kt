package com.drabenex.xmediator.core.api.entities

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * One impression as the app and analytics see it. ecpm is in the currency per thousand
 * impressions, and revenue is what this one impression earned.
 */
data class ImpressionData(
    val ecpm: Float,
    val revenue: Float,
    val mediation: String,
    val adNetwork: String,
    val subNetworkName: String?,
    val creativeId: String?,
    val adSpace: String?,
    val placementId: String?,
    val id: String,
    val adType: String,
) {
    companion object {
        /**
         * Joins the impression event payload with what the load gave. The payload is a JSON object
         * with the event's "id", "mediation", "ad_type" and, when the ad was shown for one,
         * "ad_space". ecpm, sub-network and creative id come from the Success of instanceId in
         * loadResult, and revenue is ecpm / 1000. placementId is passed through as is. Returns
         * null when the payload is not such an object or the load holds no Success for
         * instanceId. For example, {"id":"e1","mediation":"m","ad_type":"banner"} and a Success
         * with ecpm 2.5 give an impression e1 with revenue 0.0025 and no ad space.
         */
        fun from(
            payload: String,
            loadResult: LoadResult,
            network: String,
            placementId: String?,
            instanceId: String,
        ): ImpressionData? {
            val event = try {
                JsonParser.parseString(payload).asJsonObject
            } catch (e: RuntimeException) {
                return null
            }
            val success = loadResult.instanceResults.filterIsInstance<InstanceResult.Success>()
                .firstOrNull { it.instance.id == instanceId } ?: return null
            return ImpressionData(
                ecpm = success.ecpm,
                revenue = success.ecpm / 1000,
                mediation = event.string("mediation") ?: return null,
                adNetwork = network,
                subNetworkName = success.subNetwork,
                creativeId = success.creativeId,
                adSpace = event.string("ad_space"),
                placementId = placementId,
                id = event.string("id") ?: return null,
                adType = event.string("ad_type") ?: return null,
            )
        }

        private fun JsonObject.string(key: String): String? =
            get(key)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
