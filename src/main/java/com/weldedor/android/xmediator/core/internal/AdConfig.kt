package com.weldedor.android.xmediator.core.internal

/**
 * The IAF configuration of one AdContext: the consents under which the cached ads of other
 * contexts may fill it (AdRecordDao keeps them, RuleSelector picks one).
 */
data class AdConfig(
    @JvmField val adContext: AdContext,
    @JvmField val consents: List<AdConsent>,
) {
    /**
     * One consent: the contexts whose first cached ads fill together, whether it needs a target
     * score to be taken, and the weight that scales the target.
     */
    data class AdConsent(
        @JvmField val contexts: List<AdContext>,
        @JvmField val required: Boolean,
        @JvmField val weight: Float,
    )
}
