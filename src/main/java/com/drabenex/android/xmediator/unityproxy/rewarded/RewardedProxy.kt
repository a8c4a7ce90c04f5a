/*
 * Gives Unity static entry points that reach Rewarded wrappers through a random UUID string
 * returned by create. Each wrapper stays in a map until destroy removes it. All other calls look
 * the id up, and when it is unknown or already destroyed they do nothing or answer false.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import java.util.UUID

object RewardedProxy {
    /**
     * Factory used by create; each call builds a fresh wrapper.
     */
    private var createRewarded: () -> Rewarded = { Rewarded() }
    /**
     * Holds each live wrapper under its id, and destroy is the only removal.
     */
    private val rewardeds = mutableMapOf<String, Rewarded>()

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        listener: UnityRewardedListener
    ): String {
        val instanceId = UUID.randomUUID().toString()
        val rewarded = createRewarded()
        rewarded.create(placementId, listener)
        // The wrapper is stored as soon as its create is queued, so an immediate isReady or
        // isAdSpaceCapped still answers false until that task runs.
        rewardeds[instanceId] = rewarded
        return instanceId
    }

    @JvmStatic
    fun destroy(instanceId: String) {
        // Because the entry is removed before destroy is called, a second destroy with the same id
        // finds nothing and does nothing.
        val rewarded = rewardeds.remove(instanceId)
        rewarded?.destroy()
    }

    @JvmStatic
    fun isAdSpaceCapped(instanceId: String, adSpace: String): Boolean {
        val rewarded = rewardeds[instanceId]
        return rewarded?.isAdSpaceCapped(adSpace) ?: false
    }

    @JvmStatic
    fun isReady(instanceId: String): Boolean {
        val rewarded = rewardeds[instanceId]
        return rewarded?.isReady() ?: false
    }

    @JvmStatic
    fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        val rewarded = rewardeds[instanceId]
        rewarded?.load(customProperties)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity) {
        val rewarded = rewardeds[instanceId]
        rewarded?.show(activity)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity, adSpace: String) {
        val rewarded = rewardeds[instanceId]
        rewarded?.show(activity, adSpace)
    }
}
