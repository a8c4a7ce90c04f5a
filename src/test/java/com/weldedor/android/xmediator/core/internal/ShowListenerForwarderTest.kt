/*
 * Checks, under Robolectric, that a click fired on the listener a BannerAdapterWrapper puts on its
 * adapter is counted once, by the listener set at that time, and not again by a listener set
 * later. The bare adapter object only holds the properties the wrapper writes, and Clicks counts
 * onClicked while ignoring every other show callback.
 */
package com.weldedor.android.xmediator.core.internal

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowListenerForwarderTest {

    /** A click taken by the banner's listener is not replayed when a listener is set again. */
    @Test
    fun anEventTakenByAListenerReachesNoOtherListener() {
        // The adapter has no behaviour of its own, so the test can fire callbacks straight on
        // whatever showListener the wrapper left on it.
        val adapter = object : BannerAdapter {
            override var loadListener: LoadableListener? = null
            override var view: View? = null
            override var showListener: AdapterShowListener? = null
            override var networkImpressionAware = false
            override fun load() {}
            override fun destroy() {}
        }
        val wrapper: Embeddable = BannerAdapterWrapper(adapter)
        val first = Clicks()
        val second = Clicks()

        wrapper.showListener = first
        // The !! makes the test fail at once if setting the wrapper's listener left the adapter's
        // listener null.
        adapter.showListener!!.onClicked()
        wrapper.showListener = second

        // Comparing a pair puts both counts in one failure message; (1, 0) means only the listener
        // set before the click heard it.
        assertEquals(1 to 0, first.count to second.count)
    }

    private class Clicks : AdapterShowListener {
        var count = 0
        override fun onClicked() {
            count++
        }
        override fun onShowed() {}
        override fun onDismissed() {}
        override fun onFailedToShow(error: AdapterShowError) {}
        override fun onNetworkImpression() {}
        override fun onNetworkImpression(info: AdapterImpressionInfo) {}
    }
}
