package com.drabenex.xmediator.core.domain.mediation.adapters

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

/**
 * An adapter whose loaded ad can be shown; show events go to its show listener.
 */
interface Showable {
    var showListener: AdapterShowListener?

    val isReady: Boolean
}
