package com.weldedor.android.xmediator.core.internal

/**
 * The adapters' registry: ExpirationTracker hands it to AdQualityRequest as the ad-quality
 * configuration, PlacementRequestFactory to its adapter providers.
 */
interface AdapterRegistry2
