package com.weldedor.android.xmediator.core.internal

/** An item kept for capping (ItemRepository). */
interface CappingItem
