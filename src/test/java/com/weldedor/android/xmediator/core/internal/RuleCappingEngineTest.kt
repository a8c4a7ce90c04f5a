/*
 * Tests RuleCappingEngine and CappingConfigParser against the global RuleConfig and a Room
 * impressions database. Rules are parsed from JSON, installed with the default timeout and policy,
 * and evaluated for an ad type and ad space; ruleIds lists the rules that cap. Capping is turned
 * on before each test and off after it, and RuleConfig is restored to the settings captured when
 * the test instance is built.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionsDatabase
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RuleCappingEngineTest {

    private val defaults = RuleConfig.settings

    @Before
    fun enableCapping() {
        XMediatorToggles.isCappingEnabled = true
    }

    @After
    fun restore() {
        XMediatorToggles.isCappingEnabled = false
        RuleConfig.INSTANCE.onEvent(defaults)
    }

    @Test
    fun capsAnAdWhileARuleOnItsTypeAndSpaceHoldsAndPassesOneWhoseConditionFails() = runBlocking {
        val database = ImpressionsDatabase.create(RuntimeEnvironment.getApplication())
        val dao = database.getDao()
        val now = System.currentTimeMillis()
        // Session s1 has two level_end interstitials and one shop rewarded within the last hour;
        // session s0 has one shop rewarded two hours ago.
        dao.insertImpression(impression("1", "s1", now - 60_000, "interstitial", "level_end"))
        dao.insertImpression(impression("2", "s1", now - 90_000, "interstitial", "level_end"))
        dao.insertImpression(impression("3", "s1", now - 60_000, "rewarded", "shop"))
        dao.insertImpression(impression("4", "s0", now - 7_200_000, "rewarded", "shop"))
        val rules = """[
            {"id": "two-interstitials-a-session", "target": {"ad_types": ["interstitial"]},
             "conditions": [{"type": "default", "operator": "ge", "threshold": 2,
               "metric": {"metric": "impressions", "timespan": {"timespan": "current_session"},
                          "matcher": {"ad_types": ["interstitial"]}}}]},
            {"id": "two-shop-rewarded-an-hour", "target": {"ad_types": ["rewarded"], "ad_spaces": ["shop"]},
             "conditions": [{"type": "default", "operator": "ge", "threshold": 2,
               "metric": {"metric": "impressions", "timespan": {"timespan": "seconds", "period": 3600},
                          "matcher": {"ad_spaces": ["shop"]}}}]}
        ]"""
        val entries = CappingConfigParser.parseRules(parseCappingRules(rules))
        RuleConfig.INSTANCE.onEvent(CappingConfig(entries, defaults.timeout, defaults.policy))
        // The lambda returns s1, which is the session the current_session timespan measures.
        val engine = RuleCappingEngine(RuleConfig.INSTANCE, RuleMatcher(DefaultMetricResolver(dao, RuleConfig.INSTANCE) { "s1" }))

        // Interstitial: s1 has two, which meets ge 2, so that rule caps. Rewarded in shop: only
        // one shop impression falls within 3600 s (the s0 one is 7200 s old), so ge 2 fails.
        assertEquals(listOf("two-interstitials-a-session"), engine.evaluate(AdType.INTERSTITIAL, "level_end").ruleIds)
        assertEquals(emptyList<String>(), engine.evaluate(AdType.REWARDED, "shop").ruleIds)
        database.close()
    }

    @Test
    fun rulesWithAnUnknownValueOrAnAbsentKeyAreSkippedAndTheOthersKept() {
        val condition = """{"type": "default", "operator": "gt", "threshold": 0,
            "metric": {"metric": "impressions", "timespan": {"timespan": "lifetime"}}}"""
        // Each of the first six rules lacks a key the parser needs or uses a value it does not
        // know. The kept rule targets only ad spaces, so a missing ad_types list alone does not
        // drop a rule.
        val rules = """[
            {"id": "unknown-ad-type", "target": {"ad_types": ["video"]}, "conditions": [$condition]},
            {"id": "no-target", "conditions": [$condition]},
            {"id": "no-conditions", "target": {"ad_types": ["banner"]}},
            {"id": "unknown-condition-type", "target": {"ad_types": ["banner"]}, "conditions": [{"type": "other"}]},
            {"id": "no-operator", "target": {"ad_types": ["banner"]}, "conditions": [{"type": "default",
              "metric": {"metric": "impressions", "timespan": {"timespan": "lifetime"}}}]},
            {"id": "no-timespan", "target": {"ad_types": ["banner"]}, "conditions": [{"type": "default",
              "operator": "gt", "metric": {"metric": "impressions"}}]},
            {"id": "kept", "target": {"ad_spaces": ["menu"]}, "conditions": [$condition]}
        ]"""

        // Each parsed entry takes the JSON id as its name.
        assertEquals(listOf("kept"), CappingConfigParser.parseRules(parseCappingRules(rules)).map { it.name })
    }

    /** Before any config arrives, a metric is measured within the ten-second capping timeout. */
    @Test
    fun theDefaultTimeoutIsTenSeconds() {
        assertEquals(10.seconds, durationOf(RuleConfig.INSTANCE.timeout))
    }

    /**
     * Every impression has ecpm 1.0 and the same placement; only id, session, date, ad type and ad
     * space vary.
     */
    private fun impression(id: String, session: String, date: Long, adType: String, adSpace: String) =
        ImpressionEntity(id, session, date, "placement", adType, 1.0, adSpace, null)
}
