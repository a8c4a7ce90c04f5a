package com.weldedor.android.xmediator.unityproxy.banner

import android.view.View

/**
 * Registered on the activity's root view: on every layout it moves the banner view back on top of
 * its siblings.
 */
class BannerOnTopHierarchyLayoutChangeListener(
    private val view: View,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        view.ensureIsOnTop()
    }
}
