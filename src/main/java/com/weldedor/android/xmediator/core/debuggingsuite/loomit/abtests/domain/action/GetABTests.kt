/*
 * Pairs each A/B test from the service with the user's default and forced group, both keyed by the
 * test id as text.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.ABTestService
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.AssignedABTest

internal class GetABTests(private val abTestService: ABTestService) {
    suspend fun execute(): List<AssignedABTest> {
        val defaultGroups = abTestService.getDefaultGroups()
        // Null forced groups become an empty map, which gives a null forcedGroup; a missing
        // default becomes "". Test id 7 looks up key "7".
        val forcedGroups = abTestService.getForcedGroups().orEmpty()
        return abTestService.getList().map { abTest ->
            AssignedABTest(
                abTest = abTest,
                defaultGroup = defaultGroups[abTest.id.toString()].orEmpty(),
                forcedGroup = forcedGroups[abTest.id.toString()],
            )
        }
    }
}
