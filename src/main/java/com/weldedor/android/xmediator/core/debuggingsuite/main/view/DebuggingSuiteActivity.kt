package com.weldedor.android.xmediator.core.debuggingsuite.main.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.EventViewerActivity
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.view.InAppNetworkTestingActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoUI
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.presentation.AppInfoViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view.UserInfoActivity
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuContract
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.main.presentation.MainMenuViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.privacy.view.PrivacySettingsActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain.action.GetAvailableTools
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.view.IntegrationReportActivity
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class DebuggingSuiteActivity : Activity() {
    /**
     * These three fields stay null if onCreate returns early, so every later use goes through a
     * null-checked call and does nothing in that case.
     */
    private var mainMenuContract: MainMenuContract? = null
    private var appInfoContract: AppInfoContract? = null
    private var scope: CoroutineScope? = null

    /**
     * Builds text where only the label part is styled. For example, if the resource reads "Key",
     * the label becomes "Key: " (length 5). Bold and 0.85 relative size then cover characters 0 to
     * 4, and the appended value keeps the view's default style.
     */
    private fun buildLabeledText(labelResId: Int, value: String): SpannableStringBuilder {
        val label = getString(labelResId) + ": "
        return SpannableStringBuilder().apply {
            append(label)
            setSpan(StyleSpan(Typeface.BOLD), 0, label.length, 0)
            setSpan(RelativeSizeSpan(0.85f), 0, label.length, 0)
            append(value)
        }
    }

    /**
     * Needs the content view already set, because every findViewById here assumes the layout is
     * inflated.
     */
    private fun setupViews() {
        findViewById<View>(R.id.iconToolbarClose).setOnClickListener { finish() }

        // Fills the header with placeholder values so it is not blank before the app info flow
        // first emits.
        bindAppInfo(AppInfoUI.noData())

        findViewById<View>(R.id.buttonShareAppInfo).setOnClickListener { appInfoContract?.onShareClicked() }
        findViewById<View>(R.id.buttonAppInfo).setOnClickListener { UserInfoActivity.launch(this, false) }
        findViewById<View>(R.id.buttonIntegrationReport).setOnClickListener { IntegrationReportActivity.launch(this) }
        findViewById<View>(R.id.buttonInAppTesting).setOnClickListener { InAppNetworkTestingActivity.launch(this) }
        findViewById<View>(R.id.buttonFinishTest).setOnClickListener { showStopTestDialog() }

        // When live testing is off, the in-app testing button and partner container are hidden,
        // though the button's click listener above is still set.
        if (!XMediatorToggles.liveTestingEnabled) {
            findViewById<View>(R.id.buttonInAppTesting).visibility = View.GONE
            findViewById<View>(R.id.containerSelectedPartner).visibility = View.GONE
        }
        // The event viewer button is only shown when its toggle is on; the privacy settings button
        // below is always made visible.
        if (XMediatorToggles.isDebuggingSuiteEventViewerEnabled) {
            findViewById<View>(R.id.buttonEventViewer).apply {
                visibility = View.VISIBLE
                setOnClickListener { EventViewerActivity.launch(this@DebuggingSuiteActivity, false) }
            }
        }
        findViewById<View>(R.id.buttonPrivacySettings).apply {
            visibility = View.VISIBLE
            setOnClickListener { PrivacySettingsActivity.launch(this@DebuggingSuiteActivity, false) }
        }

        addDeveloperSettingsButton()
    }

    /**
     * Runs once with placeholders and again on every appInfo emission. The app name and icon
     * always come from the package manager for this package, not from info; only the four labeled
     * lines use the emitted values.
     */
    private fun bindAppInfo(info: AppInfoUI) {
        val appInfo = packageManager.getApplicationInfo(packageName, 0)

        val appName = packageManager.getApplicationLabel(appInfo).toString()
        findViewById<ImageView>(R.id.imageAppIcon).setImageDrawable(packageManager.getApplicationIcon(appInfo))
        findViewById<TextView>(R.id.textAppName).text = appName
        findViewById<TextView>(R.id.textAppKey).text =
            buildLabeledText(R.string.com_weldedor_string_app_key_label, info.appKey)
        findViewById<TextView>(R.id.textBundleId).text =
            buildLabeledText(R.string.com_weldedor_string_bundle_id_label, info.bundleId)
        findViewById<TextView>(R.id.textAppVersion).text =
            buildLabeledText(R.string.com_weldedor_string_app_version_label, info.appVersion)
        findViewById<TextView>(R.id.textSdkVersion).text =
            buildLabeledText(R.string.com_weldedor_string_sdk_version_text, info.sdkVersion)
    }

    /**
     * Does nothing unless the developer settings toggle is on, so the button is added at most once
     * per onCreate.
     */
    private fun addDeveloperSettingsButton() {
        if (!XMediatorToggles.debuggingSuiteDeveloperSettings) return

        val button =
            TextView(this).apply {
                text = "Developer settings"

                setTextColor(
                    ContextCompat.getColor(
                        this@DebuggingSuiteActivity,
                        R.color.com_weldedor_color_on_background
                    )
                )
                setOnClickListener { DeveloperSettingsScreen.showIn(this@DebuggingSuiteActivity, false) }

                // The padding is 8dp converted with the system display metrics. At density 2.0
                // that is 16px on each side, and on API 35+ the bottom becomes 96px.
                val padding =
                    TypedValue
                        .applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            Resources.getSystem().displayMetrics
                        ).toInt()
                // Only the bottom padding grows on API 35 and later
                setPadding(
                    padding,
                    padding,
                    padding,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) padding * 6 else padding
                )
            }

        // The button floats over the inflated layout, pinned to the bottom center, rather than
        // being placed inside it.
        val params =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

        addContentView(button, params)
    }

    /**
     * Confirming only calls onFinishTestClicked. Closing the screen is left to the finishEvents
     * collector in observeViewModel, and cancel dismisses without any action.
     */
    private fun showStopTestDialog() {
        android.app.AlertDialog
            .Builder(this)
            .setTitle(R.string.com_weldedor_string_in_app_testing_dialog_title)
            .setMessage(R.string.com_weldedor_string_in_app_testing_dialog_stop_message)
            .setPositiveButton(R.string.com_weldedor_string_in_app_testing_dialog_stop_test) { _, _ ->
                mainMenuContract?.onFinishTestClicked()
            }.setNegativeButton(R.string.com_weldedor_string_cancel) { _, _ -> }
            .show()
    }

    /**
     * Each flow is collected in its own coroutine, so a suspended collect on one flow does not
     * hold back the others. All run on the main dispatcher, so view updates happen on the UI
     * thread, and they stop when onDestroy cancels scope.
     */
    private fun observeViewModel() {
        scope?.launch {
            // The finish-test button's visibility follows isTestRunning on every state emission.
            mainMenuContract?.state?.collect { state ->
                findViewById<View>(R.id.buttonFinishTest).visibility =
                    if (state.isTestRunning) View.VISIBLE else View.GONE
            }
        }
        scope?.launch {
            appInfoContract?.appInfo?.collect { bindAppInfo(it) }
        }
        scope?.launch {
            // Each emitted share intent is started directly as an activity.
            appInfoContract?.shareEvents?.collect { startActivity(it) }
        }
        scope?.launch {
            mainMenuContract?.finishEvents?.collect { finish() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the check fails, nothing below runs: no layout, no scope and no contracts.
        if (!checkSdkInitializedOrFinish()) {
            return
        }

        setContentView(R.layout.com_weldedor_layout_activity_debugging_suite)
        actionBar?.hide()

        // Created here rather than at construction so an early return leaves it null and no
        // coroutines are started.
        scope = CoroutineScope(Dispatchers.Main)

        // The not-initialized variant is chosen when the container reports it is not ready, so the
        // screen can still render with that contract's behavior.
        mainMenuContract = DebuggingSuiteContainer.run {
            if (!isInitialized()) {
                MainMenuNotInitialized()
            } else {
                MainMenuViewModel(
                    getSelectedNetwork = getSelectedNetwork.value,
                    getAvailableTools = GetAvailableTools(testingToolsService.value),
                    clearSelectedNetwork = ClearSelectedNetwork(selectedNetworkRepository.value)
                )
            }
        }

        // This repeats the same container check separately for the app info contract.
        appInfoContract = if (DebuggingSuiteContainer.isInitialized()) {
            AppInfoViewModel(
                GetAppInfo(
                    DebuggingSuiteContainer.context().applicationContext!!,
                    DebuggingSuiteContainer.debuggingSuiteRepository.value
                )
            )
        } else {
            AppInfoNotInitialized()
        }

        // setupViews must run before observeViewModel so the placeholder bind happens before any
        // real emission can overwrite it.
        setupViews()
        observeViewModel()
    }

    override fun onDestroy() {
        // Contracts are cleared before the scope is cancelled, and super.onDestroy is called last.
        mainMenuContract?.onCleared()
        appInfoContract?.onCleared()
        scope?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start the activity from a context that is not an
         * Activity, such as an application context.
         */
        fun launch(context: Context) {
            XMediatorLogger.info(Category.debuggingSuite) { getCreationMessage() }
            context.startActivity(
                Intent(context, DebuggingSuiteActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
        }

        private fun getCreationMessage(): String = "Creating DebuggingSuiteActivity..."
    }
}
