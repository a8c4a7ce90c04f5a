/*
 * The AppLovin network: initialize starts the AppLovin SDK with the network's "sdk_key" (missing:
 * Initialization), and each native instance is served by an ApplovinNativeAdapter on the instance's
 * "ad_unit_id" (missing: InvalidConfiguration), with "disable_auto_retries" (read as a Boolean) and
 * "extra_parameters" (a map handed to the loader). There is no AppLovin adapter for the other
 * formats, which give UnsupportedType.
 */
package com.drabenex.xmediator.mediation.applovin

import android.app.Activity
import android.app.Application
import android.content.Context
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.native_.NativeAdapter
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.applovin.internal.ApplovinNativeAdapter
import com.drabenex.xmediator.mediation.applovin.internal.LogTags
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers

class XMediatorApplovinMediationNetwork : MediationNetwork {

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?,
    ): Either<AdapterLoadError, Unit> {
        // as? String makes a present but non-String sdk_key, such as a number, fail with
        // Initialization just like a missing one.
        val sdkKey = params[SDK_KEY] as? String ?: return AdapterLoadError.Initialization.error()
        val configuration = AppLovinSdkInitializationConfiguration.builder(sdkKey, applicationContext).build()
        // The initialize call runs on the main dispatcher. The coroutine stays suspended until
        // AppLovin invokes the completion listener, which resumes with success without reading the
        // configuration it receives.
        return wrapCallback(Dispatchers.Main) {
            AppLovinSdk.getInstance(applicationContext).initialize(configuration) { resume(Unit.success()) }
        }
    }

    /**
     * Ignores params and reports the state of AppLovin's shared SDK instance, so this never yields
     * an error.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context,
    ): Either<AdapterLoadError, Boolean> = AppLovinSdk.getInstance(applicationContext).isInitialized.success()

    override suspend fun createNativeAdapter(
        params: Map<String, Any>,
        application: Application,
        activityWeakReference: WeakReference<Activity>?,
    ): Either<AdapterLoadError, NativeAdapter> {
        val adUnitId = params[AD_UNIT_ID] as? String ?: return AdapterLoadError.InvalidConfiguration.error()
        // A missing or non-map value gives an empty map. Keys and values go through toString, so
        // an entry 5 to null becomes "5" to "null".
        val extraParameters = (params[EXTRA_PARAMETERS] as? Map<*, *>).orEmpty()
            .entries.associate { (key, value) -> key.toString() to value.toString() }
        // disable_auto_retries is true only when its text equals "true" in any case, as for
        // Boolean true or "TRUE"; a missing key, "1" or "yes" gives false.
        return ApplovinNativeAdapter(
            adUnitId,
            application,
            LogTags.nativeTag.tag,
            params[DISABLE_AUTO_RETRIES]?.toString().toBoolean(),
            extraParameters,
        ).success()
    }

    /**
     * Keys read from the params maps passed to initialize and createNativeAdapter.
     */
    private companion object {
        const val SDK_KEY = "sdk_key"
        const val AD_UNIT_ID = "ad_unit_id"
        const val DISABLE_AUTO_RETRIES = "disable_auto_retries"
        const val EXTRA_PARAMETERS = "extra_parameters"
    }
}
