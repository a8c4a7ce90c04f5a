package com.weldedor.android.xmediator.core.internal

/** An entry a RuleStore keeps. */
interface StoredItem
