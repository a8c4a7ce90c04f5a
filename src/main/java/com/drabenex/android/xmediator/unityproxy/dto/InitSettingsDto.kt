package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InitSettings

/**
 * Init settings as Unity builds them. Unity calls the constructor with every field, since C#
 * cannot see Kotlin defaults; the fields are plain so Unity can also read them.
 */
data class InitSettingsDto(
    @JvmField val clientVersion: String?,
    @JvmField val test: Boolean,
    @JvmField val verbose: Boolean,
    @JvmField val userProperties: UserPropertiesDto?,
    @JvmField val consentInformation: ConsentInformationDto?,
) {
    fun toInitSettings(): InitSettings = InitSettings(
        userProperties = userProperties?.toUserProperties(),
        consentInformation = consentInformation?.toConsentInformation(),
        clientVersion = clientVersion,
        test = test,
        verbose = verbose,
    )
}
