/*
 * Exercises the debugging suite under Robolectric against the backend from startBackendFor. The
 * tests cover the menu chosen for a Loomit app, in-app network testing, test mode, forcing an A/B
 * group and the health check screen. Each test initializes the SDK through initialize, then checks
 * an effect either on a screen's views or through loadedInstance, which loads an interstitial
 * placement and returns the winning instance. tearDown clears the static test mode flag because it
 * outlives a single test.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.backend.awaitMainLooper
import com.weldedor.android.xmediator.backend.startBackendFor
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueState
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.HealthCheckActivity
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppNetworkTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ForceABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.GetABTests
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain.action.ResetABTestGroup
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.presentation.ABTestViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetInitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class DebuggingSuiteToolsTest {
    private lateinit var backend: BackendStandIn
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend = startBackendFor(activity)
    }

    @After
    fun tearDown() {
        DeveloperSettingsHelper.testModeEnabled = false
        backend.stop()
    }

    @Test
    fun aLoomitAppOpensTheLoomitMenu() {
        // The loomit app key reports one mediated network, and the sample app key reports five.
        // initialize waits for exactly that count.
        initialize("loomit-app-key", networks = 1)
        XMediatorSdk.openDebuggingSuite(activity)
        // openDebuggingSuite starts an activity, so the component of the next started intent names
        // the menu it chose.
        val opened = shadowOf(activity.application).nextStartedActivity.component!!.className
        assertEquals(LoomitDebuggingSuiteActivity::class.java.name, opened)
    }

    @Test
    fun whileANetworkIsTestedOnlyItLoadsUntilTheTestIsFinished() {
        initialize("sample-app-key", networks = 5)
        val screen = Robolectric.buildActivity(InAppNetworkTestingActivity::class.java).setup().get()
        val list = screen.findViewById<ListView>(R.id.networksList)
        // The network list fills asynchronously, so the test waits for all five rows before
        // searching them.
        await { list.adapter.count == 5 }
        val yandex = (0 until list.adapter.count).first { (list.adapter.getItem(it) as NetworkUI).name == "yandex" }
        // Clicking the row asks for confirmation. confirmDialog presses the positive button of the
        // latest alert dialog.
        list.adapter.getView(yandex, null, list).performClick()
        confirmDialog()
        // The selection is read through a flow, so the test polls its first value until it names
        // the chosen network, and only then loads.
        await { runBlocking { DebuggingSuiteContainer.getSelectedNetwork.value.execute().first() } == "yandex" }
        // While that network is under test, the bidding placement loads that network's floor
        // instance instead of the instance that wins after the test ends.
        assertEquals("yandex-interstitial-floor", loadedInstance("sample-interstitial-bidding").id)

        val menu = Robolectric.buildActivity(DebuggingSuiteActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.buttonFinishTest).performClick()
        confirmDialog()
        await { menu.isFinishing }
        // After the test is finished from the menu, the same placement again returns the bidding
        // instance, so the network restriction has been lifted.
        assertEquals("google-admob-interstitial-bid", loadedInstance("sample-interstitial-bidding").id)
    }

    @Test
    fun testModeAsksForTestAds() {
        initialize("sample-app-key", networks = 5)
        val tools = Robolectric.buildActivity(TestingToolsActivity::class.java).setup().get()
        val container = tools.findViewById<LinearLayout>(R.id.toolsContainer)
        await { container.childCount > 0 }
        // Clicks the first tool row, then item 0 of the dialog it opens. The test expects this to
        // enable test mode.
        container.getChildAt(0).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // An eCPM of 0 on the loaded instance is how the test detects that a test ad was served.
        assertEquals(0f, loadedInstance("sample-interstitial").ecpm)
    }

    @Test
    fun aForcedABGroupReplacesTheOriginalGroupAndChangesTheWaterfall() {
        initialize("sample-app-key", networks = 5)
        val abTests = DebuggingSuiteContainer.abTestService.value
        val screen = ABTestViewModel(
            GetInitializationStatus(DebuggingSuiteContainer.debuggingSuiteRepository.value),
            GetABTests(abTests),
            ForceABTestGroup(abTests),
            ResetABTestGroup(abTests),
        )
        // single() fails unless the backend defines exactly one A/B test.
        val test = runBlocking { screen.abTests.first() }.single()
        assertEquals(listOf("a", "a"), listOf(test.defaultUserGroup, test.userGroup))
        assertEquals("yandex-interstitial-high", loadedInstance("sample-interstitial").id)
        // Forces group b, picked by name from the test's groups.
        runBlocking { screen.forceABTest(test.id, test.groups.single { it.name == "b" }) }
        // The reset in finally undoes the forced group even when an assertion fails, so the
        // override does not carry into other tests.
        try {
            assertEquals(listOf("a", "b"), runBlocking { screen.abTests.first() }.single().let { listOf(it.defaultUserGroup, it.userGroup) })
            // Group b changes the waterfall, so a different instance of the same network wins.
            assertEquals("yandex-interstitial-low", loadedInstance("sample-interstitial").id)
        } finally {
            runBlocking { screen.resetABTest(test.id) }
        }
    }

    @Test
    fun anEmptyHealthCheckStopsTheSpinner() {
        initialize("sample-app-key", networks = 5)
        val screen = Robolectric.buildActivity(HealthCheckActivity::class.java).setup().get()
        // With no issues reported, the empty state becoming visible is the signal that loading
        // ended. The spinner must be gone by then.
        await { screen.findViewById<View>(R.id.emptyStateContainer).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.progressBarLoading).visibility)
    }

    @Test
    fun aHealthCheckSectionShowsOnlyWhileItHasIssues() {
        initialize("sample-app-key", networks = 5)
        val screen = Robolectric.buildActivity(HealthCheckActivity::class.java).setup().get()
        val warnings = screen.findViewById<LinearLayout>(R.id.recommendedIssuesContainer)
        // Pushes one critical issue directly into the shared HealthCheck repository. The content
        // should show, while the recommended section stays hidden because it holds no warnings.
        HealthCheck.repository.updateIssues(listOf(HealthCheckIssueState("a", HealthCheckIssueSeverity.CRITICAL, emptyList())))
        await { screen.findViewById<View>(R.id.scrollViewContent).visibility == View.VISIBLE }
        assertEquals(View.GONE, warnings.visibility)
        // An update holding a single warning should show the recommended header and one row in its
        // container.
        HealthCheck.repository.updateIssues(listOf(HealthCheckIssueState("b", HealthCheckIssueSeverity.WARNING, emptyList())))
        await { warnings.childCount == 1 }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(screen.findViewById<View>(R.id.headerRecommendedSection).visibility, warnings.visibility))
    }

    /**
     * Counts the per-network callback passed to XMediatorSdk.initialize and waits until it has
     * fired exactly the given number of times. The other callback is ignored.
     */
    private fun initialize(appKey: String, networks: Int) {
        var mediated = 0
        XMediatorSdk.initialize(activity, appKey, InitSettings.Builder().build(), {}, { mediated++ })
        await { mediated == networks }
    }

    private fun confirmDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /**
     * Creates and loads a new Interstitial for placementId and returns the instance of its
     * successful result. A failed load throws from the listener, and the !! calls fail when there
     * is no success result.
     */
    private fun loadedInstance(placementId: String): InstanceInformation {
        var loaded: LoadResult? = null
        Interstitial.create(placementId).apply {
            setListener(object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) = error("$loadError")
                override fun onPrebiddingFinished(result: PrebiddingResults) {}
                override fun onShowed() {}
                override fun onImpression(impressionData: ImpressionData) {}
                override fun onClicked() {}
                override fun onDismissed() {}
                override fun onFailedToShow(showError: ShowError) {}
            })
            load()
        }
        await { loaded != null }
        return loaded!!.successResultOrNull()!!.instance
    }

    /**
     * Uses a 10-second timeout, twice the default of awaitMainLooper.
     */
    private fun await(condition: () -> Boolean) = awaitMainLooper(timeoutMillis = 10_000, condition = condition)
}
