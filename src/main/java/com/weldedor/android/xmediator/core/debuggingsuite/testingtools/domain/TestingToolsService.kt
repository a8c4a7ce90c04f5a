/*
 * Builds the testing-tools list. Developer settings always comes first, then one entry for each
 * mediation SDK whose class DeveloperSettingsHelper reports available, in the fixed order MAX,
 * LevelPlay, Google, FairBid. A tool whose SDK is absent is dropped rather than shown disabled.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen

/**
 * The developer settings, plus the debugging tool of each mediation SDK the app includes.
 */
class TestingToolsService {
    /**
     * The list is rebuilt on each call, so availability is checked anew each time. With only the
     * Google SDK present, the result holds two tools: developer settings and the Google ad
     * inspector.
     */
    fun getAvailableTools(): List<Tool> = listOf(
        Tool("Developer settings", "Switch test mode for the placements created next") { DeveloperSettingsScreen.showIn(it, true) },
    ) + listOfNotNull(
        tool(DeveloperSettingsHelper.MAX_SDK_CLASS, "MAX mediation debugger", "AppLovin MAX's own integration checks", DeveloperSettingsHelper::openMaxMediationDebugger),
        tool(DeveloperSettingsHelper.LEVELPLAY_SDK_CLASS, "LevelPlay test suite", "IronSource LevelPlay's own integration checks", DeveloperSettingsHelper::openLevelPlayTestSuite),
        tool(DeveloperSettingsHelper.GOOGLE_SDK_CLASS, "Google ad inspector", "Google Mobile Ads' ad inspector", DeveloperSettingsHelper::openGoogleAdInspector),
        tool(DeveloperSettingsHelper.FAIRBID_SDK_CLASS, "FairBid test suite", "FairBid's own integration checks", DeveloperSettingsHelper::openFairbidTestSuite),
    )

    /**
     * A null here is what lets listOfNotNull skip an absent SDK.
     */
    private fun tool(sdkClass: String, title: String, description: String, action: (android.app.Activity) -> Unit): Tool? =
        if (DeveloperSettingsHelper.isAvailable(sdkClass)) Tool(title, description, action) else null
}
