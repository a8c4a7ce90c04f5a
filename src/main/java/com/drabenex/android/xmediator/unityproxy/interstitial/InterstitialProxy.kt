/*
 * Keeps a registry of Interstitial wrappers keyed by random UUID strings, which the Unity side
 * holds as handles. create builds a wrapper through createInterstitial, queues its setup, stores
 * it and returns the id. Every other call looks up the id; when the id is absent it does nothing,
 * or answers false.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity

import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto

import java.util.UUID

object InterstitialProxy {
    private val interstitials = mutableMapOf<String, Interstitial>()

    private var createInterstitial: () -> Interstitial = { Interstitial() }

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        listener: UnityInterstitialListener
    ): String {
        val id = UUID.randomUUID().toString()
        val interstitial = createInterstitial()
        interstitial.create(placementId, listener)
        interstitials[id] = interstitial
        return id
    }

    @JvmStatic
    fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        interstitials[instanceId]?.load(customProperties)
    }

    @JvmStatic
    fun isReady(instanceId: String): Boolean {
        return interstitials[instanceId]?.isReady() ?: false
    }

    @JvmStatic
    fun isAdSpaceCapped(instanceId: String, adSpace: String): Boolean {
        return interstitials[instanceId]?.isAdSpaceCapped(adSpace) ?: false
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity) {
        interstitials[instanceId]?.show(activity)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity, adSpace: String) {
        interstitials[instanceId]?.show(activity, adSpace)
    }

    @JvmStatic
    fun destroy(instanceId: String) {
        // The entry is removed before destroy is queued, so later calls with this id become
        // no-ops, and a repeated destroy does nothing.
        interstitials.remove(instanceId)?.destroy()
    }
}
