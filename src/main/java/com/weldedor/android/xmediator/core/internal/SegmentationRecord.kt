package com.weldedor.android.xmediator.core.internal

/** A row of segmentation stats (SegmentationStatsDao); no member of it is read in the first commit. */
interface SegmentationRecord
