package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.ExpirationReason
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable

/**
 * A loaded ad as an ad cache holds it: the adapter (adInstance), the load's AdapterInfo and the
 * candidate rule observers see. Events order by Score, the best last.
 */
class AdEvent(
    val adInstance: Loadable,
    val adInfo: AdapterInfo,
    success: AdapterResult.Success,
) : Comparable<AdEvent> {

    val candidateRule = CandidateRule(success.information, success, adInfo)

    /** Set by prepare when the ad is already gone; the tracker then reports it expired at once. */
    var adapterExpirationInfo: AdapterExpirationInfo? = null
        private set

    private val score = Score(success.ecpm, success.information.priority)

    fun prepare() {
        if ((adInstance as? Showable)?.isReady == false) {
            adapterExpirationInfo = AdapterExpirationInfo(ExpirationReason.Time, "ad no longer ready")
        }
    }

    /** The ad leaves the cache to be shown: its expiry is no longer watched. */
    fun consume() {
        (adInstance as? Expirable)?.expirationListener = null
    }

    override fun compareTo(other: AdEvent): Int = score.compareTo(other.score)

    override fun toString(): String = "AdEvent(${candidateRule.instance.name}, ${candidateRule.result.ecpm})"

    /** What observers are told about an ad: its instance, its Success and the load's info. */
    class CandidateRule(
        @JvmField val instance: AdapterInformation,
        @JvmField val result: AdapterResult.Success,
        @JvmField val event: AdapterInfo,
    ) {
        /** What IAF rule selection (RuleSelector) weighs the ad by. */
        @JvmField val rule = Rule(instance.config, result.ecpm)

        override fun toString(): String = "CandidateRule(${instance.name}/${instance.id}, ecpm=${result.ecpm})"

        /** An ad's IAF rule: its priority is its instance config's, its weight is its eCPM. */
        data class Rule(@JvmField val config: InstanceConfig, @JvmField val weight: Float)
    }
}
