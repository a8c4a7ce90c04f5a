/*
 * Checks that DiscardedInstanceCache, with instance caching on, reports discarded instances once
 * per load. Rules added before a setThreshold call are reported with that threshold as their ecpm,
 * and are not reported again at a later threshold.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiscardedInstanceCacheTest {

    @After
    fun restore() {
        // The toggle is global, so it is turned back off to keep later tests from running with
        // caching enabled.
        XMediatorToggles.isInstanceCachingEnabled = false
    }

    /** Two loads in a row: each reports the instances it discarded, at its own ecpm, and no earlier ones. */
    @Test
    fun eachLoadReportsOnlyTheInstancesItDiscarded() {
        XMediatorToggles.isInstanceCachingEnabled = true
        val reports = mutableListOf<List<DiscardedEntry>>()
        val cache = DiscardedInstanceCache { reports.add(it) }

        cache.addRules(arrayListOf(discarded("a")))
        cache.setThreshold(1.5f)
        cache.addRules(arrayListOf(discarded("b")))
        cache.setThreshold(2f)

        assertEquals(listOf(listOf("a" to 1.5f), listOf("b" to 2f)), reports.map { report -> report.map { it.id to it.ecpm } })
    }

    /**
     * Each decision wraps a config with only an id and network set; reports are compared by id.
     */
    private fun discarded(id: String) = RuleDecision(WaterfallInstanceInfo(InstanceConfig(id = id, network = "yandex"), null))
}
