/*
 * Exposes static entry points, callable from Java through @JvmStatic, over the core rewarded-ad
 * facade. Adding listeners, loading and showing are posted to the main-thread executor and return
 * immediately. isReady and isAdSpaceCapped instead query the facade synchronously on the caller's
 * thread. Registered listeners are wrapped so that their callbacks are forwarded through the
 * background executor.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor
import kotlin.jvm.JvmStatic

object RewardedAdsProxy {

    private var mainThreadExecutor: Executor = MainThreadExecutor
    /**
     * Read inside the posted addListener block, so each wrapper gets the value current when that
     * block runs on the main thread.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor

    private fun runAsyncOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute(block)
    }

    @JvmStatic
    fun addListener(listener: UnityRewardedAdsListener) = runAsyncOnMainThread {
        XMediatorAds.getRewarded().addListener(
            RewardedAdsBackgroundListener(listener, backgroundThreadExecutor)
        )
    }

    @JvmStatic
    fun isAdSpaceCapped(adSpace: String) = XMediatorAds.getRewarded().isAdSpaceCapped(adSpace)

    @JvmStatic
    fun isReady() = XMediatorAds.getRewarded().isReady()

    @JvmStatic
    fun isReady(placementId: String) = XMediatorAds.getRewarded().isReady(placementId)

    @JvmStatic
    fun load(placementId: String) = runAsyncOnMainThread {
        XMediatorAds.getRewarded().load(placementId)
    }

    @JvmStatic
    fun show(activity: Activity) = runAsyncOnMainThread {
        XMediatorAds.getRewarded().show(activity)
    }

    @JvmStatic
    fun show(placementId: String, activity: Activity) = runAsyncOnMainThread {
        XMediatorAds.getRewarded().show(placementId, activity)
    }

    @JvmStatic
    fun showFromAdSpace(activity: Activity, adSpace: String) = runAsyncOnMainThread {
        XMediatorAds.getRewarded().show(activity, adSpace)
    }

    @JvmStatic
    fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) =
        runAsyncOnMainThread {
            XMediatorAds.getRewarded().show(placementId, activity, adSpace)
        }
}
