package com.drabenex.xmediator.core.domain.native_

sealed class NativeOption {
    /**
     * When the ad has no content for component, action is applied to its view.
     */
    data class Unavailable(
        val component: NativeComponent,
        val action: NativeComponentAction,
    ) : NativeOption()
}
