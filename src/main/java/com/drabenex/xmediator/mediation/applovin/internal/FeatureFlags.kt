/*
 * Switches of the AppLovin adapters.
 */
package com.drabenex.xmediator.mediation.applovin.internal

internal object FeatureFlags {
    /**
     * Whether the SDK-held listeners keep their adapter strongly (true) or weakly (false, so an
     * adapter the core has let go of can be collected).
     */
    var useStrongRef: Boolean = false
}
