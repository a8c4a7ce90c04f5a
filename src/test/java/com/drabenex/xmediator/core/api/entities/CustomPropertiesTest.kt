package com.drabenex.xmediator.core.api.entities

import org.junit.Assert.assertEquals
import org.junit.Test

class CustomPropertiesTest {
    /** A builder reused after build() leaves what it built before unchanged. */
    @Test
    fun builtPropertiesKeepTheirContentsWhenTheBuilderGoesOn() {
        val builder = CustomProperties.Builder().addString("level", "1")
        val first = builder.build()

        builder.addInt("score", 10).remove("level")

        assertEquals(mapOf("level" to "1"), first.all)
    }
}
