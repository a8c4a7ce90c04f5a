/*
 * Checks that RuleSelector.selectFirstRule goes through the consents in list order and returns the
 * first one whose context's candidates outscore the target.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import kotlin.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RuleSelectorTest {

    /** Rewarded's 1.5 does not beat the target 2.0; app-open's 3.0 does, so its consent is taken. */
    @Test
    fun picksTheFirstConsentWhoseCandidatesOutscoreTheTarget() {
        // Both consents are required and weighted equally, so only the candidates' ecpm separates
        // them.
        val rewarded = AdConfig.AdConsent(listOf(AdContext.REWARDED), required = true, weight = 1f)
        val appOpen = AdConfig.AdConsent(listOf(AdContext.APP_OPEN), required = true, weight = 1f)
        // A linked map keeps rewarded before app-open, the same order as the consent list.
        val candidates = linkedMapOf(
            AdContext.REWARDED to listOf(candidate(1.5f)),
            AdContext.APP_OPEN to listOf(candidate(3f)),
        )

        val selected = RuleSelector { false }.selectFirstRule(listOf(rewarded, appOpen), Score(2f, 1), candidates)

        assertEquals(appOpen, selected)
    }

    /**
     * Builds one successful candidate whose adapter information and result both carry the given
     * ecpm. The id is made from the ecpm, so each candidate is distinct.
     */
    private fun candidate(ecpm: Float): AdEvent.CandidateRule {
        val information = AdapterInformation("i$ecpm", "n", "yandex", ecpm, 1, false, InstanceConfig(id = "i$ecpm", priority = 1), null)
        val success = AdapterResult.Success(information, Duration.ZERO, null, null, ecpm, AdMapping(null, emptyMap()))
        val adInfo = AdapterInfo("r", AdLifecycle("l"), AdType.REWARDED, listOf(success), LoadOrigin.WATERFALL, emptyMap(), "yandex", information.id, RequestContext("p", WaterfallPlacement("p")))
        return AdEvent.CandidateRule(information, success, adInfo)
    }
}
