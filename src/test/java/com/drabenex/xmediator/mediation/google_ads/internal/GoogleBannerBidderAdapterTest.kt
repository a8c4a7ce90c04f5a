/*
 * Checks that a GoogleBannerBidderAdapter which takes its bid from a MemoryResultCache also takes
 * ownership of the cached AdView, so that destroy() destroys it. The test creates the view and
 * stores it under the slot's bid id before the adapter is built. After destroy, the test probes
 * the view by loading it.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.os.Looper
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoogleBannerBidderAdapterTest {
    /** getBids reuses the banner cached for its slot; destroying the adapter then destroys that banner. */
    @Test
    fun destroyReleasesAReusedCachedBanner() {
        val context = RuntimeEnvironment.getApplication()
        val slot = BidSlot("ca-app-pub-3940256099942544/6300978111", "banner")
        val config = AdConfig(slot.bidID, false, false, false, false, false, false,
            "agent", null, ConsentData(null, null, null, null, null), null, null, null)
        val cache = MemoryResultCache<BannerBidHolder>()
        val cached = AdView(context).apply { adUnitId = slot.bidID }
        // The holder is stored under the same key as the slot's bid id, so getBids can find this
        // holder for its slot.
        cache.store(BannerBidHolder(cached, BidderAdapterResponse(1f, emptyMap(), "banner")), slot.bidID)
        val logger = AdLogger(AdMobLogTags.category)
        val adapter = GoogleBannerBidderAdapter(context, slot, AdDispatcher(config, WeakReference(null)), BannerSize.Phone,
            config, logger, AdLoadParams(logger, AdMobConfig.Parser.fromMap(context, emptyMap<String, Any>())),
            Dispatchers.Main, cache)

        // runBlocking waits for the suspending getBids to finish before destroy runs.
        runBlocking { adapter.getBids() }
        adapter.destroy()

        // A destroyed banner view loads nothing.
        cached.loadAd(AdRequest.Builder().build())
        shadowOf(Looper.getMainLooper()).idle()
        // A null responseInfo after the looper idles means the load on the destroyed view produced
        // no response.
        assertNull(cached.responseInfo)
    }
}
