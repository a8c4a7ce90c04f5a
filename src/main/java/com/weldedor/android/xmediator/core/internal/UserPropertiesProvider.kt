package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import java.util.concurrent.atomic.AtomicReference

/**
 * The user properties the app passed last (XMediatorSdk.setUserProperties, InitSettings); the init
 * request and the capping metrics read them.
 */
internal class UserPropertiesProvider {
    @JvmField
    val userProperties = AtomicReference(UserProperties())

    /** The attribution the MMP plugin reported last (MmpPluginHandler, while its toggle is on). */
    @JvmField
    val attribution = AtomicReference<Map<String, Any?>>(emptyMap())

    suspend fun setUserProperties(properties: UserProperties) {
        userProperties.set(properties)
    }

    fun applyAttribution(attribution: Map<String, Any?>) {
        this.attribution.set(attribution)
    }
}
