package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList

/** The ads of one ad cache; all and pop go from the best down. */
class AdCache {
    val items: MutableList<AdEvent> = CopyOnWriteArrayList()

    val all: List<AdEvent>
        get() = items.sortedDescending()

    fun pop(): AdEvent? = items.maxOrNull()?.also { items.remove(it) }

    /** Takes out and returns the worst ads beyond maxSize. */
    fun onOverflow(maxSize: Int): List<AdEvent> = all.drop(maxSize).onEach { items.remove(it) }
}
