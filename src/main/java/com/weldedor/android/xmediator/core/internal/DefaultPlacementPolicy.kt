package com.weldedor.android.xmediator.core.internal

/** The policy placement requests are built with (PlacementRequestFactory). */
object DefaultPlacementPolicy
