/*
 * Checks that AdType.parse matches names regardless of case and returns null for an unknown name
 * or a null input.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AdTypeTest {

    @Test
    fun parseMatchesTheValueIgnoringCaseAndRejectsUnknownTypes() {
        assertEquals(AdType.APP_OPEN, AdType.parse("APP_OPEN"))
        assertEquals(AdType.REWARDED, AdType.parse("rewarded"))
        assertNull(AdType.parse("video"))
        assertNull(AdType.parse(null))
    }
}
