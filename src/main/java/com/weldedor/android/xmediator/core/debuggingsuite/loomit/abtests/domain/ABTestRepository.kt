package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest

/**
 * The app's A/B tests, the group the backend assigned to the user in each (the default group) and
 * the groups the user forced in the debugging suite. Group maps are keyed by the test id as text.
 */
interface ABTestRepository {
    suspend fun list(): List<ABTest>

    suspend fun getDefaultGroups(): Map<String, String>

    /**
     * Not suspending, because requests read it on their own thread. Null when no group is forced.
     */
    fun getForcedGroups(): Map<String, String>?

    suspend fun save(abTests: List<ABTest>)

    suspend fun saveForceGroup(abTestId: Int, group: String)

    suspend fun removeForcedGroup(abTestId: Int)
}
