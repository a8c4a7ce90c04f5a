package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList

/** A cache that can be emptied. */
interface CacheClearable {
    fun clear()
}

/** The caches that register to be emptied together. */
class CacheRegistry {
    val clearables: MutableList<CacheClearable> = CopyOnWriteArrayList()
}
