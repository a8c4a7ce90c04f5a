package com.weldedor.android.xmediator.core.debuggingsuite.debug

import android.app.Activity
import android.app.AlertDialog
import com.drabenex.xmediator.core.R

/**
 * A dialog with the developer settings: for now the test-mode switch.
 */
object DeveloperSettingsScreen {
    /** The dialog is the same in both suites, Loomit or not. */
    fun showIn(activity: Activity, @Suppress("UNUSED_PARAMETER") isLoomit: Boolean) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.com_weldedor_string_developer_settings)
            .setMultiChoiceItems(
                arrayOf(activity.getString(R.string.com_weldedor_string_test_mode)),
                booleanArrayOf(DeveloperSettingsHelper.testModeEnabled),
            ) { _, _, checked -> DeveloperSettingsHelper.testModeEnabled = checked }
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
