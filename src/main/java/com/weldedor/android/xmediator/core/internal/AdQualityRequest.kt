package com.weldedor.android.xmediator.core.internal

/** Ad quality's look at a loaded ad of a waterfall asked for in requestContext. */
internal class AdQualityRequest(private val requestContext: RequestContext, private val config: AdapterRegistry2) {
    /** The ad as an ad-quality event describes it: its ad unit, network and instance. */
    fun evaluate(adapterInfo: AdapterInfo): Map<String, Any?> =
        mapOf("ad_unit_id" to requestContext.adUnitId, "network" to adapterInfo.network, "instance_id" to adapterInfo.instanceId)
}
