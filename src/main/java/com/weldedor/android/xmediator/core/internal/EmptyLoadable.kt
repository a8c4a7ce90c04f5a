package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/** No ad: what a promise holds before it hands any out. */
class EmptyLoadable : Loadable {
    override var loadListener: LoadableListener? = null

    override fun load() {}

    override fun destroy() {}
}
