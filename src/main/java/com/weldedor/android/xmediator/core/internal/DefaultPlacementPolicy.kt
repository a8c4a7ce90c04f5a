package com.weldedor.android.xmediator.core.internal

/** The policy placement requests are built with (PlacementRequestFactory); nothing of it is read in the first commit. */
object DefaultPlacementPolicy
