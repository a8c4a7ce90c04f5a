/*
 * Checks that ImpressionData.from joins a JSON event payload with the instance success named by id
 * inside a LoadResult, and that a payload that does not parse as an event yields null. The shared
 * LoadResult holds two successes, so the lookup has to pick the success whose instance id is asked
 * for.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImpressionDataTest {

    private fun success(id: String, ecpm: Float, subNetwork: String) = InstanceResult.Success(
        InstanceInformation(id, "name-$id", "net", 1f), 120.milliseconds, subNetwork, "cr-$id", ecpm, null, subNetwork,
    )

    private val loadResult = LoadResult(
        "lid", "wid", listOf(success("other", 9f, "x"), success("inst", 2.5f, "sub")), "waterfall", emptyMap(),
    )

    @Test
    fun joinsThePayloadWithTheInstanceSuccess() {
        val payload = """{"id":"e1","mediation":"med","ad_type":"banner","ad_space":"menu"}"""

        val data = ImpressionData.from(payload, loadResult, "admob", "p1", "inst")

        // The expected revenue 0.0025 matches the 2.5 eCPM divided by 1000. The ad space comes
        // from the payload's ad_space.
        assertEquals(
            ImpressionData(2.5f, 0.0025f, "med", "admob", "sub", "cr-inst", "menu", "p1", "e1", "banner"),
            data,
        )
    }

    @Test
    fun aPayloadThatIsNotAnEventObjectGivesNull() {
        assertNull(ImpressionData.from("not json {", loadResult, "admob", "p1", "inst"))
    }
}
