package com.drabenex.xmediator.core.domain.native_

/**
 * What is done with a component's view when the ad has nothing for it.
 */
enum class NativeComponentAction {
    CLEAR,
    HIDE,
}
