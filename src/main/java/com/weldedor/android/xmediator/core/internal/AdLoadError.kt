package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * The ad a load promised: the load's info and the adapter that will show. takeCurrent hands out
 * the next usable ad.
 */
interface AdLoadError {
    val currentAdInfo: AdapterInfo

    val currentLoadable: Loadable

    fun takeCurrent(): Loadable
}
