package com.weldedor.android.xmediator.core.internal

/** Tells which ad event types a rule covers. */
interface ItemLookup {
    fun containsItem(item: AdEventType): Boolean
}
