/*
 * Shows the four consent flags from XMediatorSdk.consentInformation as yes, no or not set. It
 * opens only after the SDK check passes. The launch call passes the Loomit flag, which onCreate
 * reads back to style the action bar. Values are read in onCreate alone, so later consent changes
 * appear only when the screen is created again.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.privacy.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar

/**
 * The consent information the app passed to the SDK, read once when the screen opens.
 */
internal class PrivacySettingsActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before inflating when the check answers false, so none of the views below are
        // touched.
        if (!checkSdkInitializedOrFinish()) return

        setContentView(R.layout.com_weldedor_layout_activity_privacy_settings)
        // getBooleanExtra falls back to false, so an intent built without launch styles the bar as
        // non-Loomit.
        configureActionBar(R.string.com_weldedor_string_privacy_settings_label, intent.getBooleanExtra(EXTRA_IS_LOOMIT, false))

        // Read once per creation. Any change made while the screen is open is not reflected.
        val consent = XMediatorSdk.consentInformation
        findViewById<TextView>(R.id.textHasUserConsent).text = consent.hasUserConsent.describe()
        findViewById<TextView>(R.id.textDoNotSell).text = consent.doNotSell.describe()
        findViewById<TextView>(R.id.textIsChildDirected).text = consent.isChildDirected.describe()
        findViewById<TextView>(R.id.textCmpAutomation).text = consent.isCMPAutomationEnabled.describe()
    }

    /** A flag the app did not set reads "Not set". */
    private fun Boolean?.describe(): String = getString(
        when (this) {
            // Each flag maps to a string resource rather than to its raw Boolean text.
            true -> R.string.com_weldedor_string_yes
            false -> R.string.com_weldedor_string_no
            // A flag left null by the app is shown as not set, distinct from no.
            null -> R.string.com_weldedor_string_not_set
        }
    )

    companion object {
        // The key is shared by launch and onCreate, so both must use this constant.
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        fun launch(context: Context, isLoomit: Boolean) {
            // The log line is written before the start request.
            XMediatorLogger.info(Category.debuggingSuite) { "Creating PrivacySettingsActivity... isLoomit: $isLoomit" }
            context.startActivity(Intent(context, PrivacySettingsActivity::class.java).putExtra(EXTRA_IS_LOOMIT, isLoomit))
        }
    }
}
