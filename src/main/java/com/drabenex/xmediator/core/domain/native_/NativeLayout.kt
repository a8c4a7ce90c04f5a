/*
 * A layout resource id, plus view ids for the mapped native components.
 */
package com.drabenex.xmediator.core.domain.native_

sealed class NativeLayout {
    data class LayoutResource(
        val layoutResId: Int,
        val componentsResId: Map<NativeComponent, Int>,
    ) : NativeLayout() {
        /**
         * Prints only component names, not resource ids.
         */
        override fun toString() = "LayoutResource(setup_components=${componentsResId.map { it.key }})"
    }
}
