/*
 * Helpers shared by debugging-suite activities: a guard that finishes an activity opened before
 * SDK initialization, action bar styling, a plain-text share chooser, a repeating ticker flow,
 * pretty-printed JSON and a density-to-pixel conversion. They keep no state of their own. The
 * guard reads DebuggingSuiteContainer.isSdkInitialized(), and the rest act only on their receiver
 * and arguments.
 */
@file:JvmName("UtilsKt")

package com.weldedor.android.xmediator.core.debuggingsuite.utils

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.GsonBuilder
import com.safedk.android.utils.Logger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow

private fun sdkNotInitializedMessage(activity: Activity): String = "${activity::class.java.simpleName} opened before SDK initialization. Finishing activity."

/**
 * Logs to both Logcat and XMediatorLogger and calls finish(). finish() does not stop the caller's
 * onCreate, so callers must skip their setup when this returns false.
 */
fun Activity.checkSdkInitializedOrFinish(): Boolean {
    return if (DebuggingSuiteContainer.isSdkInitialized()) {
        true
    } else {
        Log.e(Category.debuggingSuite.toString(), sdkNotInitializedMessage(this))
        XMediatorLogger.error(Category.debuggingSuite) { sdkNotInitializedMessage(this) }
        finish()
        false
    }
}

/**
 * Title, back arrow and background colour are always applied, and the logo only when isLogoEnabled
 * is true. If the activity has no action bar, these calls do nothing.
 */
fun Activity.configureActionBar(title: Int, isLoomit: Boolean = false, isLogoEnabled: Boolean = false) {
    actionBar?.setTitle(title)
    actionBar?.setHomeAsUpIndicator(R.drawable.com_weldedor_drawable_baseline_arrow_back)
    actionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, R.color.com_weldedor_color_loomit_blue)))
    if (isLogoEnabled) {
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setLogo(R.drawable.com_weldedor_drawable_action_bar_logo)
        actionBar?.setDisplayUseLogoEnabled(true)
    }
    // On VANILLA_ICE_CREAM and later the status bar colour is left unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.com_weldedor_color_loomit_blue)
    }
}

fun Activity.share(title: String, content: String) {
    val sendIntent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, content)
        type = "text/plain"
    }
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
    startActivity(Intent.createChooser(sendIntent, title))
}

/** Emits [Unit] after [initialDelay] and then once every [period]. */
fun tickerFlow(period: Duration, initialDelay: Duration = Duration.ZERO): Flow<Unit> = flow {
    delay(initialDelay)
    // The loop never ends by itself; collection stops only when the collector is cancelled. Each
    // delay starts after emit returns, so a slow collector stretches the gap: with a 1 s period
    // and 0.3 s of work, ticks come about 1.3 s apart.
    while(true) {
        emit(Unit)
        delay(period)
    }
}.cancellable()

/**
 * Builds a new pretty-printing Gson on every call, so the output is indented over several lines.
 */
inline fun <reified T : Any> T.toJsonString(): String =
    GsonBuilder().setPrettyPrinting().create().toJson(this)

/**
 * Uses the system display density and truncates, so 10.toPx() at density 2.75 gives 27.5 and
 * returns 27.
 */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).toInt()
