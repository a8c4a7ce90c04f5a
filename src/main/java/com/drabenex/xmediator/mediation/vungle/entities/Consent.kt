package com.drabenex.xmediator.mediation.vungle.entities

/**
 * The consent values of one params map, each null when the map does not carry it.
 */
data class Consent(
    val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
) {
    companion object {
        /**
         * The Google Additional Consent id of the network, whose consent sets the SDK's GDPR
         * status. Process-wide: VungleInitParams.createFrom sets it from the init params.
         */
        var acVendorId: Int? = null

        internal fun from(params: Map<String, Any>) = Consent(
            params[KEY_DO_NOT_SELL] as? Boolean,
            params[KEY_IS_CHILD_DIRECTED] as? Boolean,
        )

        private const val KEY_DO_NOT_SELL = "com_weldedor_xmediator_do_not_sell"
        private const val KEY_IS_CHILD_DIRECTED = "com_weldedor_xmediator_is_child_directed"
    }
}
