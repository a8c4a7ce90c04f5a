/*
 * Exposes app-open ads to Unity through static entry points keyed by a random UUID string. create
 * builds an AppOpen, queues its creation and stores it under a new id, which the caller passes to
 * every later call. An unknown or destroyed id makes the calls do nothing, and the queries answer
 * false.
 */
package com.drabenex.android.xmediator.unityproxy.appopen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import java.util.UUID
import kotlin.jvm.JvmStatic

@Suppress("UNUSED")
object AppOpenProxy {

    private val appOpens = mutableMapOf<String, AppOpen>()
    /**
     * A var, so it can be replaced, for example to build AppOpen with other executors.
     */
    private var createAppOpen: () -> AppOpen = { AppOpen() }

    @JvmStatic
    fun create(
        activity: Activity,
        placementId: String,
        test: Boolean,
        verbose: Boolean,
        listener: UnityAppOpenListener
    ): String {
        val instanceId = UUID.randomUUID().toString()
        val appOpen = createAppOpen()
        appOpen.create(placementId, listener)
        // Stored right after creation is queued; the id reaches the caller before the core ad
        // exists.
        appOpens[instanceId] = appOpen
        return instanceId
    }

    @JvmStatic
    fun destroy(instanceId: String) {
        // Removes before destroying, so a second destroy with the same id finds nothing and does
        // nothing.
        appOpens.remove(instanceId)?.destroy()
    }

    @JvmStatic
    fun isAdSpaceCapped(instanceId: String, adSpace: String): Boolean =
        appOpens[instanceId]?.isAdSpaceCapped(adSpace) ?: false

    @JvmStatic
    fun isReady(instanceId: String): Boolean = appOpens[instanceId]?.isReady() ?: false

    @JvmStatic
    fun load(instanceId: String, customProperties: CustomPropertiesDto?) {
        appOpens[instanceId]?.load(customProperties)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity) {
        appOpens[instanceId]?.show(activity)
    }

    @JvmStatic
    fun show(instanceId: String, activity: Activity, adSpace: String) {
        appOpens[instanceId]?.show(activity, adSpace)
    }
}
