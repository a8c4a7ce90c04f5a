/*
 * Attaches the container to the Robolectric application and checks that the xifa id provider
 * returns the same id on repeated calls. After reset it should return a different id, which then
 * also stays the same.
 */
package com.weldedor.android.xmediator.core.internal

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XifaIdProviderTest {

    @Test
    fun theIdStaysUntilResetMakesANewOne() = runBlocking {
        DebuggingSuiteContainer.attach(RuntimeEnvironment.getApplication())
        val ids = DebuggingSuiteContainer.xifaIdProvider.value
        val first = ids.getId()
        assertEquals(first, ids.getId())

        // Nothing happens between the reads except this reset, so any change of id comes from it.
        ids.reset()
        val second = ids.getId()

        assertNotEquals(first, second)
        assertEquals(second, ids.getId())
    }
}
