/*
 * Exposes the SDK's static entry points, and each one hands its work to DebuggingSuiteContainer.
 * initialize forwards to the container's initializer. openDebuggingSuite first checks that the
 * container is ready, then marks the suite as opened in the repository and launches one of two
 * activities. The user properties and consent writes run in new IO coroutines that are launched
 * but not awaited, so reading consentInformation right after setting it may still return the
 * earlier value.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import android.util.Log
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * XMediatorSdk is the main entry point of the SDK. It provides methods for initializing the SDK, opening the
 * Debugging Suite, and setting User Properties and consent information.
 */
object XMediatorSdk {

    @JvmStatic
    @JvmOverloads
    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings = InitSettings(),
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit = ::ignoreMediationResult,
    ) {
        DebuggingSuiteContainer
            .initializer.value
            .initialize(activity, appKey, initSettings, initCallback, mediationCallback)
    }

    @JvmStatic
    fun isInitialized() = DebuggingSuiteContainer.isSdkInitialized()


    /**
     * Opens the Debugging Suite, or its Loomit variant when running in Loomit scope.
     */
    @JvmStatic
    fun openDebuggingSuite(context: Context) {
        // Readiness is checked before the repository is touched, so a call made too early only
        // logs an error and returns without launching anything.
        if (!DebuggingSuiteContainer.isReady()) {
            Log.e(
                "[XMed:DebuggingSuite]",
                "XMediator SDK is not initialized yet. Please initialize XMediator SDK before opening the Debugging Suite",
            )
            return
        }
        // init runs first, and the suite is marked opened before the scope is queried, so the
        // opened flag is set whichever activity is launched.
        with(DebuggingSuiteContainer.debuggingSuiteRepository.value) {
            init()
            setDebuggingSuiteOpened()

            val loomitEnabledByDefault = isLoomitScope()

            if (loomitEnabledByDefault) {
                LoomitDebuggingSuiteActivity.launch(context)
            } else {
                DebuggingSuiteActivity.launch(context)
            }
        }
    }

    @Deprecated("Use granular operations on XMediatorAds.UserProperties instead.", )
    @JvmStatic
    fun setUserProperties(properties: UserProperties) {
        // Each call starts its own scope on the IO dispatcher. The health check event is reported
        // only after the manager's setUserProperties call has returned.
        CoroutineScope(Dispatchers.IO).launch {
            DebuggingSuiteContainer.userPropertiesManager.setUserProperties(properties)
            HealthCheck.userPropertiesChanged(SdkInterface.Simplified, properties)
        }
    }

    @JvmStatic
    var consentInformation: ConsentInformation
        get() {
            return DebuggingSuiteContainer.consentManager.value.getConsentInformation()
        }
        set(consentInformation) {
            // The setter returns before updateConsentInformation runs, while the getter reads the
            // consent manager synchronously.
            CoroutineScope(Dispatchers.IO).launch {
                DebuggingSuiteContainer.consentManager.value.updateConsentInformation(consentInformation)
            }
        }

    /**
     * No-op default, so callers that pass no mediation callback have their results dropped.
     */
    private fun ignoreMediationResult(result: MediationResult) {}
}
