package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.domain.core.Either

/** Gives the waterfall of a placement. */
interface AdLoader {
    suspend fun load(request: WaterfallRequest): Either<LoadError, WaterfallConfig>
}
