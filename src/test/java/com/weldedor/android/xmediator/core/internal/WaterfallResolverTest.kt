/*
 * Feeds WaterfallResolver one instance whose adapter never answers its load, with a 50 ms load
 * timeout. It expects a TIMEOUT failure and the adapter destroyed. The factory lambda returns the
 * same silent object for any instance, and the discarded-instance cache has an empty callback, so
 * the assertions look only at the returned result and the destroyed flag.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WaterfallResolverTest {

    @Test
    fun anInstanceThatOutlastsTheLoadTimeoutFailsAndIsDestroyed() {
        val silent = object : Loadable {
            var destroyed = false
            override var loadListener: LoadableListener? = null

            // load() never calls loadListener, so only the timeout can end this instance's load.
            override fun load() {}

            override fun destroy() {
                destroyed = true
            }
        }
        val instance = InstanceConfig(id = "slow", network = "yandex")
        val waterfall = WaterfallConfig(
            RequestContext("p", WaterfallPlacement("p")), "w", listOf(instance), 50.milliseconds,
            ItemCollection(emptyList()), EventHistory(),
        ) {}
        val store = DiscardedInstanceCache { }
        val resolver = WaterfallResolver(
            WaterfallResolverHelper(waterfall, store), TimeProvider(), store, waterfall.loadTimeout,
        ) { silent.success() }

        val results = runBlocking { resolver.resolveAll(waterfall.instances) }

        // single() also checks that exactly one result comes back for the one instance, and the
        // cast fails the test if that result is not a Failure.
        assertEquals(InstanceError.RequestFailed(null, "TIMEOUT"), (results.single() as AdapterResult.Failure).error)
        assertTrue(silent.destroyed)
    }
}
