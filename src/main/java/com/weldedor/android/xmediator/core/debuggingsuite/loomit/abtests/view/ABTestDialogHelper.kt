/*
 * Builds and shows the two A/B test confirmation dialogs, which differ only in their texts. The
 * negative button just dismisses the dialog and runs no callback.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.view

import android.app.Activity
import android.app.AlertDialog
import com.drabenex.xmediator.core.R

/**
 * Confirmation dialogs of the A/B test screen; onConfirm runs only on the positive button.
 */
internal object ABTestDialogHelper {
    /**
     * Asks before a forced group is dropped; show() needs the Activity's window, so call it while
     * the activity is running.
     */
    fun showResetGroupDialog(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.com_weldedor_string_ab_test_reset_dialog_title)
            .setMessage(R.string.com_weldedor_string_ab_test_reset_dialog_message)
            .setPositiveButton(R.string.com_weldedor_string_ab_test_reset_dialog_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.com_weldedor_string_cancel, null)
            .show()
    }

    /**
     * Asks before a group is forced; the caller decides what onConfirm writes.
     */
    fun showForceGroupDialog(activity: Activity, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.com_weldedor_string_ab_test_force_dialog_title)
            .setMessage(R.string.com_weldedor_string_ab_test_force_dialog_message)
            .setPositiveButton(R.string.com_weldedor_string_ab_test_force_dialog_confirm) { _, _ -> onConfirm() }
            .setNegativeButton(R.string.com_weldedor_string_cancel, null)
            .show()
    }
}
