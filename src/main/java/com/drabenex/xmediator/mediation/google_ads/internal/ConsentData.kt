/*
 * Holds five consent values, each nullable so a value can be absent. The custom toString prints
 * all five under the name Consent.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

internal data class ConsentData(
    @JvmField val hasUserConsent: Boolean?,
    @JvmField val doNotSell: Boolean?,
    val isChildDirected: Boolean?,
    val economicArea: String?,
    @JvmField val reset: Boolean?
) {
    override fun toString(): String {
        return "Consent(hasUserConsent=$hasUserConsent, doNotSell=$doNotSell, isChildDirected=$isChildDirected, economicArea=$economicArea, reset=$reset)"
    }
}
