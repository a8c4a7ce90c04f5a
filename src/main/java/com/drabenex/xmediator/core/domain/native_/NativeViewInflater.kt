package com.drabenex.xmediator.core.domain.native_

import android.content.Context
import android.content.res.Resources
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

/** Inflates the layout a native ad is rendered into. */
internal object NativeViewInflater {
    /** Null when the layout does not exist or does not inflate. */
    fun inflate(context: Context, layoutResId: Int): View? =
        try {
            LayoutInflater.from(context).inflate(layoutResId, null)
        } catch (e: Resources.NotFoundException) {
            XMediatorLogger.error(Category.native) { "Layout $layoutResId not found: $e" }
            null
        } catch (e: InflateException) {
            XMediatorLogger.error(Category.native) { "Layout $layoutResId does not inflate: $e" }
            null
        }
}
