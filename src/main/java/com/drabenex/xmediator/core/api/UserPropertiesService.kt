package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.internal.UserPropertiesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The user properties the SDK sends with its requests (XMediatorAds.UserProperties). set returns
 * at once and stores on the IO pool, as XMediatorSdk.setUserProperties does, but without its
 * deprecation warning.
 */
class UserPropertiesService internal constructor(private val userPropertiesStore: UserPropertiesProvider) {
    fun get(): UserProperties = userPropertiesStore.userProperties.get()

    fun set(userProperties: UserProperties) {
        CoroutineScope(Dispatchers.IO).launch { userPropertiesStore.setUserProperties(userProperties) }
    }
}
