/*
 * Native adapter contract: it has the shared load and readiness members, plus a suspending render
 * that binds the ad into a view.
 */
package com.drabenex.xmediator.core.domain.native_

import com.drabenex.xmediator.core.api.NativeView
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

/**
 * A render failure comes back as an AdapterShowError, which ShowError.RenderFailed wraps.
 */
interface NativeAdapter : Loadable, Showable {
    /**
     * Binds the loaded ad into nativeView's components.
     */
    suspend fun render(nativeView: NativeView, placementId: String?): Either<AdapterShowError, NativeAdapterView>
}
