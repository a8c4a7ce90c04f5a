package com.weldedor.android.xmediator.core.debuggingsuite.debug

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import java.lang.reflect.Proxy

/**
 * Opens the debugging tools of the mediations' own SDKs, and holds the developer's test-mode
 * switch. The SDKs are optional, so each tool is reached by reflection; a missing SDK is logged
 * and the tap does nothing.
 */
object DeveloperSettingsHelper {
    const val MAX_SDK_CLASS = "com.applovin.sdk.AppLovinSdk"
    const val LEVELPLAY_SDK_CLASS = "com.ironsource.mediationsdk.IronSource"
    const val GOOGLE_SDK_CLASS = "com.google.android.gms.ads.MobileAds"
    const val FAIRBID_SDK_CLASS = "com.fyber.FairBid"

    /** While on, placements built afterwards load test ads instead of live ones. */
    @Volatile
    var testModeEnabled: Boolean = false

    fun isAvailable(className: String): Boolean = runCatching { Class.forName(className) }.isSuccess

    /** AppLovinSdk.getInstance(context).showMediationDebugger() */
    fun openMaxMediationDebugger(activity: Activity) = open("MAX mediation debugger") {
        val sdkClass = Class.forName(MAX_SDK_CLASS)
        val sdk = sdkClass.getMethod("getInstance", Context::class.java).invoke(null, activity)
        sdkClass.getMethod("showMediationDebugger").invoke(sdk)
    }

    /** IronSource.launchTestSuite(context) */
    fun openLevelPlayTestSuite(activity: Activity) = open("LevelPlay test suite") {
        Class.forName(LEVELPLAY_SDK_CLASS).getMethod("launchTestSuite", Context::class.java).invoke(null, activity)
    }

    /** MobileAds.openAdInspector(context, listener), with a listener that ignores the close. */
    fun openGoogleAdInspector(activity: Activity) = open("Google ad inspector") {
        val listenerClass = Class.forName("com.google.android.gms.ads.OnAdInspectorClosedListener")
        val listener = Proxy.newProxyInstance(listenerClass.classLoader, arrayOf(listenerClass)) { _, _, _ -> null }
        Class.forName(GOOGLE_SDK_CLASS).getMethod("openAdInspector", Context::class.java, listenerClass).invoke(null, activity, listener)
    }

    /** FairBid.showTestSuite(activity) */
    fun openFairbidTestSuite(activity: Activity) = open("FairBid test suite") {
        Class.forName(FAIRBID_SDK_CLASS).getMethod("showTestSuite", Activity::class.java).invoke(null, activity)
    }

    private fun open(tool: String, action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            XMediatorLogger.error(Category.debuggingSuite) { "Could not open the $tool: $e" }
        }
    }
}
