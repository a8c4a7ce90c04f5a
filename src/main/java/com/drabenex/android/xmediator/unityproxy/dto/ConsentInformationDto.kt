/*
 * Carries consent settings between Unity and the core ConsentInformation in both directions:
 * toConsentInformation builds the core value and from reads one back. The three consent flags and
 * the automation flag pass through unchanged. Only the debug geography changes form, between a
 * name string and a CMPDebugGeography wrapped in CMPDebugSettings.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.api.entities.CMPDebugSettings
import com.drabenex.xmediator.core.api.entities.ConsentInformation

/**
 * Consent information as Unity builds and reads it. A null flag means the app did not set it.
 * cmpDebugGeography names the debug geography ("EEA", "NotEEA", "RegulatedUSState" or "Other");
 * null, or any other name, means no CMP debug settings.
 */
data class ConsentInformationDto(
    @JvmField val hasUserConsent: Boolean?,
    @JvmField val doNotSell: Boolean?,
    @JvmField val isChildDirected: Boolean?,
    @JvmField val isCMPAutomationEnabled: Boolean,
    @JvmField val cmpDebugGeography: String?,
) {
    /**
     * An unknown name gives null debug settings, not an error. The match is case-sensitive, so
     * "eea" drops the settings.
     */
    fun toConsentInformation(): ConsentInformation = ConsentInformation(
        hasUserConsent = hasUserConsent,
        doNotSell = doNotSell,
        isChildDirected = isChildDirected,
        isCMPAutomationEnabled = isCMPAutomationEnabled,
        cmpDebugSettings = when (cmpDebugGeography) {
            "EEA" -> CMPDebugGeography.EEA
            "NotEEA" -> CMPDebugGeography.NotEEA
            "RegulatedUSState" -> CMPDebugGeography.RegulatedUSState
            "Other" -> CMPDebugGeography.Other
            else -> null
        }?.let { CMPDebugSettings(it) },
    )

    companion object {
        // The when on the nullable geography is an expression, so it must cover every enum value
        // plus null. Null settings or a null geography both come out as a null name.
        fun from(consentInformation: ConsentInformation): ConsentInformationDto = ConsentInformationDto(
            hasUserConsent = consentInformation.hasUserConsent,
            doNotSell = consentInformation.doNotSell,
            isChildDirected = consentInformation.isChildDirected,
            isCMPAutomationEnabled = consentInformation.isCMPAutomationEnabled,
            cmpDebugGeography = when (consentInformation.cmpDebugSettings?.cmpDebugGeography) {
                CMPDebugGeography.EEA -> "EEA"
                CMPDebugGeography.NotEEA -> "NotEEA"
                CMPDebugGeography.RegulatedUSState -> "RegulatedUSState"
                CMPDebugGeography.Other -> "Other"
                null -> null
            },
        )
    }
}
