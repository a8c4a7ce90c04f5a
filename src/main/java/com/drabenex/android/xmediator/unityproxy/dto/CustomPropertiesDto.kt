package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CustomProperties

/**
 * Custom properties as Unity builds them: a map of keys to Boolean, Int, Long, Double, String or
 * Set<String> values, handed to the core as they are.
 */
data class CustomPropertiesDto(
    @JvmField val properties: Map<String, Any>,
) {
    fun toCustomProperties(): CustomProperties = CustomProperties(properties)
}
