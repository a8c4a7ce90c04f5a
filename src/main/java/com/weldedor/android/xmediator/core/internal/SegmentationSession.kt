package com.weldedor.android.xmediator.core.internal

/** A session whose segmentation stats are read (SegmentationStatsReader). */
interface SegmentationSession
