package com.drabenex.xmediator.core.domain.cmp

import com.weldedor.android.xmediator.core.internal.CmpStore
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider

/**
 * The CMP service DIComponent provides, over the shared CmpStore and coroutine contexts; nothing
 * else uses it.
 */
class CMPProviderService(
    private val cmpStore: CmpStore,
    private val coroutineContextProvider: CoroutineContextProvider,
)
