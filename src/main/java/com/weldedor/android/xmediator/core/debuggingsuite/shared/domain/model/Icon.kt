package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

import com.drabenex.xmediator.core.R

/**
 * A mediator's logo.
 */
enum class Icon(val drawableId: Int) {
    X3M(R.drawable.com_weldedor_drawable_logo_x3m),
    MAX(R.drawable.com_weldedor_drawable_logo_max),
    LEVELPLAY(R.drawable.com_weldedor_drawable_logo_levelplay),
    ADMOB(R.drawable.com_weldedor_drawable_logo_admob),
    FAIRBID(R.drawable.com_weldedor_drawable_logo_fairbid);

    companion object {
        /** The logo of the mediator with this name in any letter case, or null for one without a logo. */
        fun of(mediator: String): Icon? = entries.firstOrNull { it.name.equals(mediator, ignoreCase = true) }
    }
}
