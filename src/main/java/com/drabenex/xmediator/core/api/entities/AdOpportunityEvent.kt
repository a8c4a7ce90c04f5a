package com.drabenex.xmediator.core.api.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Event that represents an ad opportunity.
 *
 * @property adType The ad type for the opportunity.
 * @property adSpace An optional identifier for the ad space.
 */
class AdOpportunityEvent(
    internal val adType: AdType,
    internal val adSpace: String?
) {
    /**
     * Each factory fixes the ad type and passes adSpace through unchanged, null included.
     */
    companion object {
        /**
         * Create an App Open ad opportunity event.
         *
         * @param adSpace An optional identifier for the ad space.
         * @return An AdOpportunityEvent configured for App Open ads.
         */
        @JvmStatic
        fun appOpen(adSpace: String?): AdOpportunityEvent {
            return AdOpportunityEvent(AdType.APP_OPEN, adSpace)
        }

        /**
         * Create an Interstitial ad opportunity event.
         *
         * @param adSpace An optional identifier for the ad space.
         * @return An AdOpportunityEvent configured for Interstitial ads.
         */
        @JvmStatic
        fun interstitial(adSpace: String?): AdOpportunityEvent {
            return AdOpportunityEvent(AdType.INTERSTITIAL, adSpace)
        }

        /**
         * Create a Rewarded ad opportunity event.
         *
         * @param adSpace An optional identifier for the ad space.
         * @return An AdOpportunityEvent configured for Rewarded ads.
         */
        @JvmStatic
        fun rewarded(adSpace: String?): AdOpportunityEvent {
            return AdOpportunityEvent(AdType.REWARDED, adSpace)
        }
    }

    /**
     * A null adSpace is printed as "null". There is no equals override, so events with the same
     * values are still unequal.
     */
    override fun toString(): String = buildString {
        append("AdOpportunityEvent(")
        append("adType=")
        append(adType)
        append(", ")
        append("adSpace=")
        append(adSpace)
        append(')')
    }
}
