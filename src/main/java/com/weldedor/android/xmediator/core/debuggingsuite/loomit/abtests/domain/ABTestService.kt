/*
 * Reads and writes A/B test data through ABTestRepository, running the list, group and save calls
 * on the IO dispatcher. It also turns the repository's forced groups into a Debugging value that
 * pairs each forced test id with its group.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import kotlinx.coroutines.withContext

internal class ABTestService(
    private val repository: ABTestRepository,
    private val dispatchers: CoroutineDispatchers
) {
    suspend fun getList() = withContext(dispatchers.io.value) { repository.list() }

    suspend fun getDefaultGroups() = withContext(dispatchers.io.value) { repository.getDefaultGroups() }

    suspend fun getForcedGroups() = withContext(dispatchers.io.value) { repository.getForcedGroups() }

    /**
     * Returns null when no test has that id; if ids repeat, the first one in list order wins.
     */
    suspend fun getABTest(abTestId: Int) = withContext(dispatchers.io.value) {
        repository.list()
            .firstOrNull { it.id == abTestId }
    }

    suspend fun save(abTests: List<ABTest>) = withContext(dispatchers.io.value) {
        repository.save(abTests)
    }

    suspend fun forceGroup(abTestId: Int, group: String) = repository.saveForceGroup(abTestId, group)

    suspend fun unforceGroup(abTestId: Int) = repository.removeForcedGroup(abTestId)

    /**
     * Returns null when the repository gives no forced groups. Otherwise excludeEps is set to
     * true, and an entry for test 7 with group "B" becomes TargetAB(7, "B").
     */
    fun getDebugging(): Debugging? = repository.getForcedGroups()?.let { forcedGroups ->
        Debugging(
            excludeEps = true,
            targetedABs = forcedGroups.map { (abTestId, groupId) ->
                TargetAB(
                    id = abTestId.toInt(),
                    group = groupId
                )
            }
        )
    }
}
