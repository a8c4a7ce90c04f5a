/*
 * Static entry points, exposed to Java through @JvmStatic, that connect a Unity game to
 * XMediatorAds by converting DTOs to and from SDK types. Setters, startWith and the debugging
 * suite are queued on the main-thread executor, and the call returns before that work runs.
 * Getters instead block the calling thread until Dispatchers.Main has read the value.
 * Initialization results reach Unity through the background executor, followed by a log line with
 * the engine version.
 */
package com.weldedor.android.xmediator.unityproxy

import android.app.Activity
import android.content.Context

import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.toInitResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.android.xmediator.unityproxy.initialize.UnityInitCallback
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.api.XMediatorAds

import java.util.concurrent.Executor

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object XMediatorAdsProxy {

    private var mainThreadExecutor: Executor = MainThreadExecutor
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private val mainContext: CoroutineContext = Dispatchers.Main

    @JvmStatic
    fun isInitialized(): Boolean {
        return XMediatorAds.isInitialized()
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun getConsentInformation(): ConsentInformationDto = runBlockingMainThread {
        ConsentInformationDto.from(XMediatorAds.getConsentInformation())
    }

    @Throws(InterruptedException::class)
    @JvmStatic
    fun getUserProperties(): UserPropertiesDto = runBlockingMainThread {
        UserPropertiesDto.from(XMediatorAds.getUserProperties())
    }

    @JvmStatic
    fun openDebuggerSuite(context: Context) {
        runOnUiThread {
            XMediatorAds.openDebuggingSuite(context)
        }
    }

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformationDto) {
        runOnUiThread {
            XMediatorAds.setConsentInformation(consentInformation.toConsentInformation())
        }
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserPropertiesDto) {
        runOnUiThread {
            XMediatorAds.setUserProperties(userProperties.toUserProperties())
        }
    }

    /**
     * The unityVersion is not sent to the SDK; it is only logged after initialization completes.
     */
    @JvmStatic
    fun startWith(
        activity: Activity,
        unityVersion: String,
        appKey: String,
        initSettingsDto: InitSettingsDto,
        initCallback: UnityInitCallback
    ) {
        runOnUiThread {
            XMediatorAds.startWith(
                activity,
                appKey,
                initSettingsDto.toInitSettings(),
                this.initCallback(initCallback, unityVersion)
            )
        }
    }

    private fun initCallback(
        initCallback: UnityInitCallback,
        unityVersion: String
    ): (InitResult) -> Unit = { initResult ->
        runOnBackgroundThread {
            // The Unity callback runs before the version is logged, and both run on the background
            // executor.
            initCallback.onInitCompleted(initResult.toInitResultDto())
            logUnityVersion(unityVersion)
        }
    }

    private fun logUnityVersion(unityVersion: String) {
        XMediatorLogger.info(Category("INIT")) { "Game engine name: Unity | Game engine version: $unityVersion" }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute { block() }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block() }
    }

    private fun <T> runBlockingMainThread(block: () -> T): T {
        // runBlocking dispatches the block to the main context while the current thread waits,
        // then returns its result or rethrows its exception.
        return runBlocking(mainContext) {
            block()
        }
    }
}
