package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner

/**
 * The banner size asked of a network, in dp.
 */
sealed class BannerSize(open val width: Int, open val height: Int) {
    data object Phone : BannerSize(320, 50)

    data object Tablet : BannerSize(728, 90)

    data object Mrec : BannerSize(300, 250)

    data class Adaptive(override val width: Int, override val height: Int) : BannerSize(width, height)

    companion object {
        /** The size a network is asked for; an adaptive size's max width stays out. */
        fun from(size: Banner.Size): BannerSize = when (size) {
            Banner.Size.Phone -> Phone
            Banner.Size.Tablet -> Tablet
            Banner.Size.Mrec -> Mrec
            is Banner.Size.Adaptive -> Adaptive(size.width, size.height)
        }
    }
}
