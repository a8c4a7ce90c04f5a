/*
 * An app-open adapter is an InterstitialAdapter with nothing added or overridden, so FullscreenAd
 * shows it like any interstitial.
 */
package com.drabenex.xmediator.core.domain.appopen

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

abstract class AppOpenAdapter : InterstitialAdapter()
