package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult

/** Why a native load failed, with what each waterfall instance gave when a waterfall ran. */
data class AdLoadFailure(val loadError: LoadError, val loadResult: LoadResult?)
