/*
 * Checks that converting AdapterLoadError.RequestFailed to an InstanceError keeps the adapter code
 * and the error name. The message, the third argument, is absent from the expected value.
 */
package com.drabenex.xmediator.core.domain.mediation.errors

import com.drabenex.xmediator.core.api.entities.InstanceError
import org.junit.Assert.assertEquals
import org.junit.Test

class AdapterLoadErrorTest {

    @Test
    fun requestFailedReachesTheInstanceResultWithItsCodeAndName() {
        val error = AdapterLoadError.RequestFailed(100002, "ALREADY_LOADED", "Could not estimate ecpm for ad.")

        assertEquals(InstanceError.RequestFailed(adapterCode = 100002, errorName = "ALREADY_LOADED"), error.toInstanceError())
    }
}
