/*
 * Defines the banner log category and a View helper that moves a view to the end of its parent's
 * child list when a view of another class (not a banner) lies above it.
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

    // The last child is drawn on top. For example, index 1 of 3 children triggers bringToFront when
    // child 2 is a game's view; banners (views of this class) above it are left in place, so two
    // banners never move each other on every layout.
    if ((parent.indexOfChild(this) + 1 until parent.childCount).any { parent.getChildAt(it).javaClass != javaClass }) {
        XMediatorLogger.debug(Category.BannerUnity) { "Banner may be overlapped, moving to top..." }
        this.bringToFront()
    }
}
