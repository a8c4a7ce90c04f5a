package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

import android.app.Activity
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.ResultHandler

/**
 * Data source for the ad repository inspector. Ad types are chosen by AdContext; subscribing and
 * reading configurations suspend, while the cache and show actions are plain calls.
 */
interface AdRepositoryInspectorDataProvider {
    /**
     * Subscribe to the cache services status
     */
    suspend fun subscribeToCacheServices(delegate: ResultHandler.Observer)

    /**
     * Unsubscribe from the cache services status
     */
    fun unsubscribeFromCacheServices(delegate: ResultHandler.Observer)

    /**
     * Get the configurations for each ad type
     */
    suspend fun getConfigurations(): List<ConfigInfo>

    /**
     * Removes the top ad of the particular ad type
     */
    fun popCache(type: AdContext)

    /**
     * Show the ad of the particular ad type
     */
    fun showAd(activity: Activity, type: AdContext)

    /**
     * Return if the ad type has FILL_ON_CLOSE active
     */
    fun isFillOnClose(type: AdContext, placementId: String): Boolean

    /**
     * Popup cache ad of the particular ad type
     */
    fun popEditAd(type: AdContext, newEcpm: Float, newPriority: Int)
}
