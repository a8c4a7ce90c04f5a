package com.drabenex.xmediator.core.domain.banner

/**
 * The banner size asked of a network, in dp.
 */
sealed class BannerSize(open val width: Int, open val height: Int) {
    data object Phone : BannerSize(320, 50)

    data object Tablet : BannerSize(728, 90)

    data object Mrec : BannerSize(300, 250)

    data class Adaptive(override val width: Int, override val height: Int) : BannerSize(width, height)
}
