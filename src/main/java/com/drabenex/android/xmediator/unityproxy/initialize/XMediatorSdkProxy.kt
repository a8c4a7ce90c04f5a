/*
 * Forwards calls from the Unity side to XMediatorSdk. Initialization, the debugging suite, user
 * properties and consent are each queued as a block on mainThreadExecutor, so the caller returns
 * before the SDK is touched. Initialization wraps the Unity init and mediation callbacks in
 * lambdas that turn the SDK results into DTOs and hand them to backgroundThreadExecutor, instead
 * of calling Unity on the thread the SDK reports from. The two executor fields are the only state
 * held, and they are read again on every call.
 */
package com.drabenex.android.xmediator.unityproxy.initialize

import android.app.Activity
import android.content.Context

import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.toInitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toMediationResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import java.util.concurrent.Executor

object XMediatorSdkProxy {

    /**
     * Both fields start as the shared executor objects; since they are var, each helper reads
     * whichever executor is current when it is called.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor
    private var mainThreadExecutor: Executor = MainThreadExecutor

    @JvmStatic
    fun initialize(
        activity: Activity,
        unityVersion: String,
        appKey: String,
        initSettingsDto: InitSettingsDto,
        initCallback: UnityInitCallback,
        mediationCallback: UnityMediationCallback,
    ) {
        runOnUiThread {
            // The DTO is converted inside the queued block, so an exception from toInitSettings is
            // raised on the executor thread, not thrown back to the Unity caller.
            val initSettings = initSettingsDto.toInitSettings()
            XMediatorSdk.initialize(
                activity,
                appKey,
                initSettings,
                this.initCallback(initCallback, unityVersion),
                this.mediationCallback(mediationCallback)
            )
        }
    }

    private fun initCallback(
        initCallback: UnityInitCallback,
        unityVersion: String
    ): ((InitResult) -> Unit) {
        // Both steps share one background block, so the engine version is logged only after the
        // Unity callback for that initialization has returned.
        return { initResult ->
            runOnBackgroundThread {
                initCallback.onInitCompleted(initResult.toInitResultDto())
                logUnityVersion(unityVersion)
            }
        }
    }

    private fun mediationCallback(mediationCallback: UnityMediationCallback): ((MediationResult) -> Unit) {
        return {
            runOnBackgroundThread {
                mediationCallback.onMediationInitCompleted(it.toMediationResultDto())
            }
        }
    }

    @JvmStatic
    fun openDebuggerSuite(context: Context) {
        runOnUiThread {
            XMediatorSdk.openDebuggingSuite(context)
        }
    }

    @JvmStatic
    fun setUserProperties(userProperties: UserPropertiesDto) {
        runOnUiThread {
            XMediatorSdk.setUserProperties(userProperties.toUserProperties())
        }
    }

    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformationDto) {
        runOnUiThread {
            XMediatorSdk.consentInformation = consentInformation.toConsentInformation()
        }
    }

    /**
     * Its only caller is the init callback, so the Unity version is logged once per completed
     * initialization, under the INIT category.
     */
    private fun logUnityVersion(unityVersion: String) {
        XMediatorLogger.info(Category("INIT")) {
            "Game engine name: Unity | Game engine version: $unityVersion"
        }
    }

    private fun runOnBackgroundThread(block: () -> Unit) {
        backgroundThreadExecutor.execute { block.invoke() }
    }

    private fun runOnUiThread(block: () -> Unit) {
        mainThreadExecutor.execute { block.invoke() }
    }
}
