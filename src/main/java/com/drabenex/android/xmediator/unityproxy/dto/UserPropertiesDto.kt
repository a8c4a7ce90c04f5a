package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.UserProperties
import java.util.Date

/**
 * User properties as Unity builds and reads them. A null installDate means unknown.
 */
data class UserPropertiesDto(
    @JvmField val installDate: Date?,
) {
    fun toUserProperties(): UserProperties = UserProperties(installDate = installDate)

    companion object {
        fun from(userProperties: UserProperties): UserPropertiesDto = UserPropertiesDto(userProperties.installDate)
    }
}
