package com.weldedor.android.xmediator.core.internal

/** A session whose segmentation stats are read (SegmentationStatsReader); no member of it is read in the first commit. */
interface SegmentationSession
