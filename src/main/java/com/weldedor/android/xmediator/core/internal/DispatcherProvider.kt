package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the core runs blocking work on; the companion is the default one. */
interface DispatcherProvider {
    fun io(): CoroutineDispatcher

    companion object : DispatcherProvider by DefaultDispatcherProvider
}

object DefaultDispatcherProvider : DispatcherProvider {
    override fun io(): CoroutineDispatcher = Dispatchers.IO
}
