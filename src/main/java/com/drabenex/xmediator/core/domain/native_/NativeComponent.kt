package com.drabenex.xmediator.core.domain.native_

/**
 * The parts of a native ad view.
 */
enum class NativeComponent {
    TITLE_LABEL,
    BODY_LABEL,
    ADVERTISER_LABEL,
    ICON_IMAGE_VIEW,
    OPTIONS_VIEW,
    MEDIA_VIEW,
    CALL_TO_ACTION_BUTTON,
    STAR_RATING_VIEW,
    STORE_LABEL,
    PRICE_LABEL,
    AD_BADGE,
}
