/*
 * A full-screen adapter whose SDK callback, AdapterFullScreenCallback, writes to its logger.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter

internal abstract class FullScreenAdapter(@JvmField val logger: AdLogger) : RewardedAdapter()
