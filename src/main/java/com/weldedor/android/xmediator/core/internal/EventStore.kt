package com.weldedor.android.xmediator.core.internal

/**
 * Where an ad type's events are kept, as OpportunityTrackerFactory hands it to each AdEventSink.
 * Its one member a caller uses, closeHandler (AdTypeTrackingLambda, still in pending/), comes with
 * that caller; the native sink only holds it.
 */
interface EventStore
