package com.drabenex.xmediator.mediation.facebook

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * The network's init params: the placement ids the SDK is initialized for and the name of the
 * mediation service it is told.
 */
data class FacebookInitParams(
    val placementIds: List<String>,
    val mediationName: String,
) {
    companion object {
        /**
         * "placement_ids" is a comma-separated string of ids. A missing map or key gives
         * Initialization.
         */
        fun createFrom(params: Map<String, String>?): Either<AdapterLoadError, FacebookInitParams> {
            val placementIds = params?.get(KEY_PLACEMENT_IDS) ?: return AdapterLoadError.Initialization.error()
            val mediationName = params[KEY_MEDIATION_SERVICE] ?: return AdapterLoadError.Initialization.error()
            return FacebookInitParams(placementIds.split(',').map { it.trim() }.filter { it.isNotEmpty() }, mediationName).success()
        }

        private const val KEY_PLACEMENT_IDS = "placement_ids"
        private const val KEY_MEDIATION_SERVICE = "mediation_service"
    }
}
