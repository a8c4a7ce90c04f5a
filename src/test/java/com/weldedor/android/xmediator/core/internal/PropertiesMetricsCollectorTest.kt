/*
 * Capping rules are written as JSON, parsed by CappingConfigParser into the global RuleConfig, and
 * evaluated by the container's ruleCappingEngine for an ad type and ad space; the ids of the
 * matching rules are compared. Install age comes from the user-properties install date, or from
 * the earliest stored impression when no date is set. Setup attaches the container and turns
 * capping on. Teardown restores the default config, clears the user properties and deletes every
 * impression.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

/** Capping rules on install age and first-24h eCPM, through the container's engine over its impressions table. */
@RunWith(RobolectricTestRunner::class)
class PropertiesMetricsCollectorTest {

    /**
     * Captured before any test changes RuleConfig, so teardown can restore these same settings.
     */
    private val defaults = RuleConfig.settings
    private val now = System.currentTimeMillis()
    /**
     * Lazy so that the database is first opened after the container has been attached.
     */
    private val impressions by lazy { DebuggingSuiteContainer.impressionsDatabase.value.getDao() }

    @Before
    fun attach() {
        DebuggingSuiteContainer.attach(RuntimeEnvironment.getApplication())
        XMediatorToggles.isCappingEnabled = true
    }

    @After
    fun restore() {
        XMediatorToggles.isCappingEnabled = false
        RuleConfig.INSTANCE.onEvent(defaults)
        runBlocking {
            DebuggingSuiteContainer.userPropertiesManager.setUserProperties(UserProperties())
            // A cutoff of Long.MAX_VALUE removes every stored impression.
            impressions.deleteImpressionsBefore(Long.MAX_VALUE)
        }
    }

    @Test
    fun capsUsersInstalledLessThanADayAgo() = runBlocking {
        rules("""{"id": "new-users", $target, "conditions": [$installAgeUnderADay]}""")
        val engine = DebuggingSuiteContainer.ruleCappingEngine.value

        // Two hours is under the 86400-second threshold, so new-users caps; three days is over it,
        // so no rule caps.
        setInstallDate(now - 2 * HOUR)
        assertEquals(listOf("new-users"), engine.evaluate(AdType.INTERSTITIAL, "level_end").ruleIds)
        setInstallDate(now - 3 * DAY)
        assertEquals(emptyList<String>(), engine.evaluate(AdType.INTERSTITIAL, "level_end").ruleIds)
    }

    @Test
    fun withoutAnInstallDateTheFirstImpressionStartsInstallAgeAndTheFirstDayOfECPM() = runBlocking {
        // Worked case with no install date. Install age starts at impression 1, two days back, so
        // new-users fails. The first day holds impressions 1 and 2; impression 3 comes a day and
        // an hour later. The fullscreen first-day eCPM is 2.0 + 1.5 = 3.5, which meets ge 3.5. The
        // interstitial-only value is 2.0, which is not gt 2.0. So only fullscreen-first-day caps
        // the rewarded request.
        val first = now - 2 * DAY
        impressions.insertImpression(impression("1", first, "interstitial", 2.0))
        impressions.insertImpression(impression("2", first + HOUR, "rewarded", 1.5))
        impressions.insertImpression(impression("3", first + DAY + HOUR, "interstitial", 10.0))
        rules(
            """{"id": "fullscreen-first-day", $target, "conditions": [${firstEcpm("ge", 3.5, "\"interstitial\", \"rewarded\"")}]}""",
            """{"id": "interstitial-first-day", $target, "conditions": [${firstEcpm("gt", 2.0, "\"interstitial\"")}]}""",
            """{"id": "new-users", $target, "conditions": [$installAgeUnderADay]}""",
        )

        assertEquals(listOf("fullscreen-first-day"), DebuggingSuiteContainer.ruleCappingEngine.value.evaluate(AdType.REWARDED, null).ruleIds)
    }

    /**
     * Every rule targets both fullscreen types, so either type can be evaluated.
     */
    private val target = """"target": {"ad_types": ["interstitial", "rewarded"]}"""

    private val installAgeUnderADay = """{"type": "default", "operator": "lt", "threshold": 86400,
        "metric": {"metric": "install_age", "timespan": {"timespan": "lifetime"}}}"""

    private fun firstEcpm(operator: String, threshold: Double, adTypes: String) = """{"type": "default",
        "operator": "$operator", "threshold": $threshold, "metric": {"metric": "first_ecpm",
        "timespan": {"timespan": "lifetime"}, "matcher": {"ad_types": [$adTypes]}}}"""

    private fun rules(vararg rules: String) {
        // Joins the rules into one JSON array and installs them with the default timeout and
        // policy.
        val entries = CappingConfigParser.parseRules(parseCappingRules(rules.joinToString(prefix = "[", postfix = "]")))
        RuleConfig.INSTANCE.onEvent(CappingConfig(entries, defaults.timeout, defaults.policy))
    }

    private suspend fun setInstallDate(millis: Long) =
        DebuggingSuiteContainer.userPropertiesManager.setUserProperties(UserProperties(Date(millis)))

    private fun impression(id: String, date: Long, adType: String, ecpm: Double) =
        ImpressionEntity(id, "s1", date, "placement", adType, ecpm, null, null)

    private companion object {
        const val HOUR = 60 * 60 * 1000L
        const val DAY = 24 * HOUR
    }
}
