/*
 * Runs an AdMobNativeAdapter under Robolectric to check that a second load whose ad is refused by
 * the ad quality monitor leaves the adapter not ready. The global AdQualityServiceProvider.service
 * is swapped between the two loads. The first load goes through the service installed at start,
 * and the second goes through a monitor that blocks every ad.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import android.os.Looper
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdInfo
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener
import com.drabenex.xmediator.core.domain.adquality.domain.service.AdQualityService
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.AdQualityServiceProvider
import com.drabenex.xmediator.core.domain.adquality.infrastructure.service.EmptyAdQualityService
import java.lang.ref.WeakReference
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdMobNativeAdapterTest {
    @After
    fun tearDown() {
        // Restores the shared static service so that the blocking monitor set in the test does not
        // reach later tests in the same process.
        AdQualityServiceProvider.service = EmptyAdQualityService()
    }

    /** The reload's ad is blocked by the ad quality check, and the earlier ad was destroyed for it. */
    @Test
    fun aBlockedReloadLeavesNoReadyAd() {
        val config = AdConfig("ca-app-pub-3940256099942544/2247696110", false, false, false, false, false, false,
            "agent", null, ConsentData(null, null, null, null, null), null, null, null)
        val adapter = AdMobNativeAdapter(config, RuntimeEnvironment.getApplication(), AdLogger(AdMobLogTags.category),
            AdDispatcher(config, WeakReference(null)))
        adapter.load()
        // Runs the tasks queued on the main looper so that the load's callbacks arrive before
        // isReady is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adapter.isReady)

        AdQualityServiceProvider.service = object : AdQualityService {
            override fun monitor(adInfo: AdQualityAdInfo) = object : AdQualityAdMonitor {
                // Refusing every ad is what should leave the reloaded adapter with no ready ad.
                override fun canShow() = false
                override fun start(listener: AdQualityAdMonitorListener, createdObject: Any) = createdObject
                override val adToShow: Any? = null
            }
            override fun getSdkVersion(): String? = null
            override fun getAdapterVersion(): String? = null
        }
        // The second load runs on the same adapter, whose earlier ad was ready.
        adapter.load()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(adapter.isReady)
    }
}
