package com.weldedor.android.xmediator.core.internal

/** An update of the segmentation stats (DataStore). */
interface SegmentationStatsUpdate
