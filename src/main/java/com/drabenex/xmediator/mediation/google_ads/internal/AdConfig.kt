/*
 * The settings of one Google ad instance, as its adapter reads them. useStrongReference makes the
 * SDK callbacks hold the adapter strongly; reportImpressionOnPaidEvent reports the network
 * impression from the paid event, with its revenue, instead of from the impression callback;
 * useEcpmCoroutine reports the load only once the ad's eCPM is estimated; adQualityTestModeEnabled
 * reports the load of an AdMob rewarded ad from the main dispatcher rather than inline; useActivity
 * loads with the activity rather than the application. requestParameters are the Ad Manager
 * custom targeting, extras the consent sent with each request. The native settings take
 * NativeAdOptions' values; expiration is how long a loaded native ad stays ready.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import kotlin.time.Duration

internal data class AdConfig(
    @JvmField val adUnitId: String,
    @JvmField val useStrongReference: Boolean,
    @JvmField val reportImpressionOnPaidEvent: Boolean,
    @JvmField val useEcpmCoroutine: Boolean,
    @JvmField val adQualityTestModeEnabled: Boolean,
    @JvmField val useActivity: Boolean,
    @JvmField val blockDescendantFocus: Boolean,
    @JvmField val requestAgent: String,
    @JvmField val requestParameters: Map<String, String>?,
    @JvmField val extras: ConsentData,
    @JvmField val adChoicesPosition: Number?,
    @JvmField val mediaAspectRatio: Number?,
    val expiration: Duration?,
)
