/*
 * Pairs a native ad layout with per-component options; when no options are passed, a default list
 * marks seven components as unavailable.
 */
package com.drabenex.xmediator.core.domain.native_

data class NativeRenderConfiguration(
    val layout: NativeLayout,
    val options: List<NativeOption> = DEFAULT_OPTIONS
) {
    companion object {
        /**
         * Every listed component is cleared except the star rating view, which is hidden;
         * components not in this list, such as the icon and media views, get no default option.
         */
        val DEFAULT_OPTIONS: List<NativeOption.Unavailable> = listOf(
            NativeOption.Unavailable(NativeComponent.TITLE_LABEL, NativeComponentAction.CLEAR),
            NativeOption.Unavailable(NativeComponent.BODY_LABEL, NativeComponentAction.CLEAR),
            NativeOption.Unavailable(NativeComponent.ADVERTISER_LABEL, NativeComponentAction.CLEAR),
            NativeOption.Unavailable(NativeComponent.CALL_TO_ACTION_BUTTON, NativeComponentAction.CLEAR),
            NativeOption.Unavailable(NativeComponent.STAR_RATING_VIEW, NativeComponentAction.HIDE),
            NativeOption.Unavailable(NativeComponent.STORE_LABEL, NativeComponentAction.CLEAR),
            NativeOption.Unavailable(NativeComponent.PRICE_LABEL, NativeComponentAction.CLEAR),
        )
    }
}
