package com.weldedor.android.xmediator.core.internal

/** An item kept for capping (ItemRepository); no member of it is read in the first commit. */
interface CappingItem
