package com.drabenex.xmediator.core.api.entities

/**
 * The region a CMP pretends the device is in while debugging.
 */
sealed class CMPDebugGeography {
    object EEA : CMPDebugGeography()
    object NotEEA : CMPDebugGeography()
    object RegulatedUSState : CMPDebugGeography()
    object Other : CMPDebugGeography()
}
