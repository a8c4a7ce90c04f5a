/*
 * Exposes XMediatorAds.interstitial to the Unity plugin as static methods. Work that acts on the
 * ad (registering listeners, loading, and the four show variants) is submitted to
 * mainThreadExecutor, and the method returns immediately. isReady and isAdSpaceCapped must return
 * a value, so they query the core synchronously on the caller's thread. Each Unity listener is
 * wrapped in InterstitialAdsBackgroundListener, which relays core callbacks through
 * backgroundThreadExecutor.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.Executor

/**
 * A proxy to the [InterstitialAds] API, used by the Unity Plugin in order to call the
 * Core XMediator library.
 */
public object InterstitialAdsProxy {

    /**
     * This executor is handed only to listener wrappers; it controls the thread of Unity
     * callbacks, not of proxy calls.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private var mainThreadExecutor: Executor = MainThreadExecutor

    /**
     * Add a [UnityFullScreenListener] as interstitial listener.
     */
    @JvmStatic
    public fun addListener(listener: UnityFullScreenListener) {
        // A fresh wrapper is made on every call, so registering one Unity listener twice leaves
        // the core with two separate listeners.
        runAsyncOnMainThread {
            XMediatorAds.interstitial.addListener(InterstitialAdsBackgroundListener(listener, backgroundThreadExecutor))
        }
    }

    /** @see InterstitialAds.isAdSpaceCapped */
    @JvmStatic
    public fun isAdSpaceCapped(adSpace: String): Boolean {
        // Answers on the caller's thread without passing through mainThreadExecutor.
        return XMediatorAds.interstitial.isAdSpaceCapped(adSpace)
    }

    /** @see InterstitialAds.isReady */
    @JvmStatic
    public fun isReady(): Boolean {
        // Because it bypasses the executor, a load submitted moments earlier may still be queued
        // when this reads readiness.
        return XMediatorAds.interstitial.isReady()
    }

    /** @see InterstitialAds.isReady */
    @JvmStatic
    public fun isReady(placementId: String): Boolean {
        return XMediatorAds.interstitial.isReady(placementId)
    }

    /** @see InterstitialAds.load */
    @JvmStatic
    public fun load(placementId: String) {
        runAsyncOnMainThread { XMediatorAds.interstitial.load(placementId) }
    }

    /**
     * The block runs after this returns, so any exception from the core call surfaces on the
     * executor, not in the Unity caller.
     */
    private fun runAsyncOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    /** @see InterstitialAds.show */
    @JvmStatic
    public fun show(activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.interstitial.show(activity) }
    }

    /** @see InterstitialAds.show */
    @JvmStatic
    public fun show(placementId: String, activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.interstitial.show(placementId, activity) }
    }

    /** @see InterstitialAds.show */
    @JvmStatic
    public fun showFromAdSpace(activity: Activity, adSpace: String) {
        // In this variant the activity is passed ahead of adSpace to the core show.
        runAsyncOnMainThread { XMediatorAds.interstitial.show(activity, adSpace) }
    }

    /** @see InterstitialAds.show */
    @JvmStatic
    public fun showFromAdSpace(placementId: String, activity: Activity, adSpace: String) {
        runAsyncOnMainThread { XMediatorAds.interstitial.show(placementId, activity, adSpace) }
    }
}
