/*
 * Gives the Unity plugin static entry points to XMediatorAds.appOpen. The calls that act
 * (addListener, load and the four show variants) are submitted to mainThreadExecutor and return at
 * once. The isReady and isAdSpaceCapped queries call the core directly on the caller's thread,
 * because they must return a Boolean. Each Unity listener is wrapped in
 * AppOpenAdsBackgroundListener, so core callbacks reach Unity through backgroundThreadExecutor.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.AppOpenAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor

/**
 * A proxy to the [AppOpenAds] API, used by the Unity Plugin in order to call the
 * Core XMediator library.
 */
public object AppOpenAdsProxy {

    /**
     * This executor is only passed to listener wrappers: it decides where Unity callbacks run, not
     * where the proxy's own calls run.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private var mainThreadExecutor: Executor = MainThreadExecutor

    /**
     * Add a [UnityFullScreenListener] as appOpen listener.
     */
    @JvmStatic
    public fun addListener(listener: UnityFullScreenListener) {
        // Each call builds a new wrapper, so adding the same Unity listener twice gives the core
        // two distinct listeners.
        runAsyncOnMainThread {
            XMediatorAds.appOpen.addListener(AppOpenAdsBackgroundListener(listener, backgroundThreadExecutor))
        }
    }

    /** @see AppOpenAds.isAdSpaceCapped */
    @JvmStatic
    public fun isAdSpaceCapped(adSpace: String): Boolean {
        // Runs synchronously on the caller's thread and does not wait for work still queued on
        // mainThreadExecutor.
        return XMediatorAds.appOpen.isAdSpaceCapped(adSpace)
    }

    /** @see AppOpenAds.isReady */
    @JvmStatic
    public fun isReady(): Boolean {
        // Reads core state directly, so a load submitted just before may not have run yet when
        // this answers.
        return XMediatorAds.appOpen.isReady()
    }

    /** @see AppOpenAds.isReady */
    @JvmStatic
    public fun isReady(placementId: String): Boolean {
        return XMediatorAds.appOpen.isReady(placementId)
    }

    /** @see AppOpenAds.load */
    @JvmStatic
    public fun load(placementId: String) {
        runAsyncOnMainThread { XMediatorAds.appOpen.load(placementId) }
    }

    /**
     * The block runs later on the executor, so exceptions from the core call are not seen by the
     * Unity caller.
     */
    private fun runAsyncOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    /** @see AppOpenAds.show */
    @JvmStatic
    public fun show(activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.appOpen.show(activity) }
    }

    /** @see AppOpenAds.show */
    @JvmStatic
    public fun show(placementId: String, activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.appOpen.show(placementId, activity) }
    }

    /** @see AppOpenAds.show */
    @JvmStatic
    public fun showFromAdSpace(activity: Activity, adSpace: String) {
        // The ad-space variant passes activity before adSpace to the core show.
        runAsyncOnMainThread { XMediatorAds.appOpen.show(activity, adSpace) }
    }

    /** @see AppOpenAds.show */
    @JvmStatic
    public fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) {
        runAsyncOnMainThread { XMediatorAds.appOpen.show(placementId, activity, adSpace) }
    }
}
