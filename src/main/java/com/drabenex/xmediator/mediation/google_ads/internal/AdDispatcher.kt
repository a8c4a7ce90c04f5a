/*
 * Supplies the AdMob request of an ad instance: its request agent and, as AdMob network extras,
 * the consent flags that RdpConsentHelper writes. The request goes to the callback at once, on the
 * caller's thread.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.app.Activity
import android.os.Bundle
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import java.lang.ref.WeakReference

internal class AdDispatcher(
    private val config: AdConfig,
    private val activityRef: WeakReference<Activity>,
) {
    fun dispatch(callback: (Either<AdapterLoadError, AdRequest>) -> Unit) {
        val adMobExtras = Bundle()
        RdpConsentHelper.applyConsent(adMobExtras, config.extras, activityRef)
        val builder = AdRequest.Builder().setRequestAgent(config.requestAgent)
        // As in AdRequestExtras, an empty bundle is not attached.
        if (!adMobExtras.isEmpty) builder.addNetworkExtrasBundle(AdMobAdapter::class.java, adMobExtras)
        callback(success(builder.build()))
    }
}
