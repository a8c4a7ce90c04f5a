package com.weldedor.android.xmediator.core.internal

/** An update of the segmentation stats (DataStore); no member of it is read in the first commit. */
interface SegmentationStatsUpdate
