package com.weldedor.android.xmediator.core.internal

/*
 * The parts of an ad request that AdRequestConfig holds.
 */

/** The request's timings. */
interface Timing

/** A point-in-time copy of the request's timings. */
interface TimingSnapshot

/** The ad's details. */
interface AdDetails

/** The app's lifecycle state at the request. */
interface LifecycleState

/** The placement's settings. */
interface PlacementSettings

/** The network state at the request. */
interface NetworkState

/** The bid the request carries. */
interface BidInfo

/** A fallback of the request. */
interface FallbackEntry

/** The ad's settings. */
interface AdSettings
