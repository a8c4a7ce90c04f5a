package com.drabenex.xmediator.core.domain.banner

/**
 * A banner adapter that is told the ad space it is shown in.
 */
interface AdSpaceUpdatable {
    fun updateAdSpace(adSpaceName: String?)
}
