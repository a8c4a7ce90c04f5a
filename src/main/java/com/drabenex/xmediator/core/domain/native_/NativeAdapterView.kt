package com.drabenex.xmediator.core.domain.native_

import android.view.View

/**
 * The view an adapter rendered, with the components the ad filled.
 */
data class NativeAdapterView(
    val view: View,
    val availableComponents: Set<NativeComponent>,
)
