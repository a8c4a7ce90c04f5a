/*
 * Checks that writing null to AcConsentParser clears what an earlier string granted: id 17 reads
 * true after the first write and null afterwards, not false.
 */
package com.weldedor.android.xmediator.core.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AcConsentParserTest {

    @Test
    fun clearedConsentGrantsNoIdOfTheStringBefore() {
        val parser = AcConsentParser()
        parser.writeFlag("2~5.17")
        assertEquals(true, parser.readFlag(17))

        parser.writeFlag(null)

        assertNull(parser.readFlag(17))
    }
}
