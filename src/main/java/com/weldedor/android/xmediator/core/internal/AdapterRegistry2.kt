package com.weldedor.android.xmediator.core.internal

/**
 * The registry of adapters a placement loads with (PlacementRequestFactory); ExpirationTracker
 * hands it to AdQualityRequest as the ad-quality configuration. No member of it is called by
 * these callers.
 */
interface AdapterRegistry2
