package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.native_.NativeRenderConfiguration

/** A native show asked for before the ad loaded: replayed once it has (additionalData: the ad space). */
internal data class PendingShowRequest(val configuration: NativeRenderConfiguration, val additionalData: String?)
