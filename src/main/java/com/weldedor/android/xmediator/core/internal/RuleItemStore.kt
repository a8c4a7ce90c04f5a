package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList

/** Keeps capping items in memory, in the order they were added. */
class RuleItemStore : ItemRepository {
    private val items = CopyOnWriteArrayList<CappingItem>()

    override fun add(item: CappingItem) {
        items.add(item)
    }

    override fun getItems(): List<CappingItem> = items.toList()

    override fun remove(item: CappingItem) {
        items.remove(item)
    }
}
