/*
 * Defines the banner log category and a View helper that moves a view to the end of its parent's
 * child list when it is not already last.
 */
package com.weldedor.android.xmediator.unityproxy.banner

import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

private val loggerCategory = Category("BANNER-UNITY")

val Category.Companion.BannerUnity: Category
    get() = loggerCategory

fun View.ensureIsOnTop() {
    val parent = this.parent as? ViewGroup ?: return

    // The last child is drawn on top. For example, index 1 of 3 children triggers bringToFront.
    if (parent.indexOfChild(this) != parent.childCount - 1) {
        XMediatorLogger.debug(Category.BannerUnity) { "Banner may be overlapped, moving to top..." }
        this.bringToFront()
    }
}
