package com.drabenex.xmediator.core.domain.cmp

import com.weldedor.android.xmediator.core.internal.CmpStore
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider

/**
 * The CMP service DIComponent provides, over the shared CmpStore and coroutine contexts; no member
 * of it is called in the first commit.
 */
class CMPProviderService(
    private val cmpStore: CmpStore,
    private val coroutineContextProvider: CoroutineContextProvider,
)
