/*
 * Contract between the mediation core and one ad network: setup calls, then one factory per
 * format. Every method suspends and returns Either, so a failure comes back as an AdapterLoadError
 * value.
 */
package com.drabenex.xmediator.core.domain.mediation

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.appopen.AppOpenAdapter
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import java.lang.ref.WeakReference

/**
 * An ad network's entry class. The core creates it by class name (a public class with a no-arg
 * constructor), initializes it once with the network's params from the configuration, and then
 * asks it for one adapter per ad instance. A format the network does not serve gives
 * UnsupportedType.
 */
interface MediationNetwork {
    /**
     * activity is nullable, so setup has to work from the application context alone; the error
     * side tells why setup failed.
     */
    suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?,
    ): Either<AdapterLoadError, Unit>

    /**
     * The Boolean says whether setup is already done for these params; an AdapterLoadError means
     * the check itself failed.
     */
    suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean>

    /**
     * Only banner creation takes a size. Each create method defaults to UnsupportedType, so a
     * network overrides only the formats it serves: an interstitial-only network overrides
     * createInterstitialAdapter, and every other create call yields UnsupportedType.
     */
    suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, BannerAdapter> = AdapterLoadError.UnsupportedType.error()

    /**
     * params belong to this ad instance, and the activity reference is both weak and nullable.
     */
    suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, InterstitialAdapter> = AdapterLoadError.UnsupportedType.error()

    /**
     * The result is a RewardedAdapter, which is an InterstitialAdapter that also has a reward
     * listener.
     */
    suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, RewardedAdapter> = AdapterLoadError.UnsupportedType.error()

    suspend fun createAppOpenAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, AppOpenAdapter> = AdapterLoadError.UnsupportedType.error()

    suspend fun createNativeAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, NativeAdapter> = AdapterLoadError.UnsupportedType.error()
}
