package com.drabenex.xmediator.mediation.facebook

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * One ad instance's params: its placement, the bid payload when the instance won a server-side
 * auction, and whether the SDK runs in test mode.
 */
data class FacebookLoadParams(
    val placementId: String,
    val bidPayload: String?,
    val isTest: Boolean,
) {
    companion object {
        /**
         * A missing "placement_id" gives InvalidConfiguration. Test mode is on only for the string
         * "true" in any case.
         */
        fun createFrom(params: Map<String, String>): Either<AdapterLoadError, FacebookLoadParams> {
            val placementId = params[KEY_PLACEMENT_ID] ?: return AdapterLoadError.InvalidConfiguration.error()
            return FacebookLoadParams(placementId, params[KEY_BID_PAYLOAD], params[KEY_TEST_MODE].toBoolean()).success()
        }

        private const val KEY_PLACEMENT_ID = "placement_id"
        private const val KEY_BID_PAYLOAD = "bid_payload"
        private const val KEY_TEST_MODE = "test_mode"
    }
}
