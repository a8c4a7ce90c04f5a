package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.AppEvent

/**
 * An app event as Unity reports it.
 */
data class AppEventDto(
    @JvmField val name: String,
    @JvmField val properties: CustomPropertiesDto?,
) {
    fun toAppEvent(): AppEvent = AppEvent(name = name, properties = properties?.toCustomProperties())
}
