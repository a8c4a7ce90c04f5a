package com.weldedor.android.xmediator.core.internal

/** A row of segmentation stats (SegmentationStatsDao). */
interface SegmentationRecord
