/*
 * Adapts Google's User Messaging Platform consent SDK to the CMPProvider interface. It turns UMP's
 * listener callbacks into results of type Either<CMPError, Unit>, either through a
 * CompletableDeferred or by suspending. Each Activity-based operation first resolves the Activity
 * from a weak reference and fails with code 999 if it has been collected. The consent information
 * object is fetched from UserMessagingPlatform on every call rather than kept in a field.
 * requestConsentInfoUpdate refreshes the status that gatherConsentIfRequired, canRequestAds and
 * isPrivacyFormAvailable then act on.
 */
package com.weldedor.xmediator.tools.ump

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.wrapCallback
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class XMediatorGoogleUMPStandaloneCMPProvider : CMPProvider {

    override val CMPName: String
        get() = CMP_NAME

    override val CMPVersion: String
        get() = "3.2.0"

    override fun requestConsentInfoUpdate(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        parameters: CMPParams,
    ): CompletableDeferred<Either<CMPError, Unit>> {
        // The deferred is returned at once and completed later by whichever UMP listener fires.
        // Success maps to Unit, and a FormError maps to RequirementsUpdateFailed carrying its code
        // and message.
        val deferred = CompletableDeferred<Either<CMPError, Unit>>()
        // If the Activity is gone, the deferred is completed before it is returned, so callers
        // awaiting it do not hang.
        val activity = activityWeakReference.get() ?: return deferred.apply { complete(activityNotFound()) }

        val consentInformation = UserMessagingPlatform.getConsentInformation(application)
        // Built from the params: the child-directed flag and, only when a debug geography is set,
        // forced-testing debug settings.
        val requestConsentParameters = createRequestParameters(parameters, application)

        consentInformation.requestConsentInfoUpdate(
            activity,
            requestConsentParameters,
            { deferred.complete(Unit.success()) },
            { formError -> deferred.complete(formError.requestConsentInfoError()) },
        )
        return deferred
    }

    override suspend fun gatherConsentIfRequired(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit> {
        val activity = activityWeakReference.get() ?: return activityNotFound()

        // UMP form calls are made on the main thread, so the block switches to Dispatchers.Main
        // before wrapping the callback.
        return withContext(Dispatchers.Main) {
            // Suspends until the UMP listener resumes the continuation. A null formError becomes
            // success, and a non-null one becomes ShowPrivacyFormFailed.
            wrapCallback(coroutineContext) { continuation ->
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    XMediatorLogger.debug(Category.UMP) { "gatherConsentIfRequired: $formError" }
                    continuation.resume(handleFormResult(formError))
                }
            }
        }
    }

    override suspend fun showPrivacyOptionsForm(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit> {
        val activity = activityWeakReference.get() ?: return activityNotFound()
        XMediatorLogger.debug(Category.UMP) { "showPrivacyOptionsForm with version: $CMPVersion" }

        return withContext(Dispatchers.Main) {
            // Same suspension pattern as gatherConsentIfRequired, with the same handleFormResult
            // mapping.
            wrapCallback(coroutineContext) { continuation ->
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { formError ->
                    continuation.resume(handleFormResult(formError))
                }
            }
        }
    }

    override fun isPrivacyFormAvailable(context: Context): Boolean {
        // Only REQUIRED counts as available. Any other status, such as one read before an update
        // has completed, returns false.
        val status = UserMessagingPlatform.getConsentInformation(context).privacyOptionsRequirementStatus
        return status == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * Only the application is used; the activity reference is not read here.
     */
    override fun canRequestAds(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Boolean = UserMessagingPlatform.getConsentInformation(application).canRequestAds()

    override fun reset(context: Context) {
        UserMessagingPlatform.getConsentInformation(context).reset()
    }

    private fun createRequestParameters(params: CMPParams, application: Application): ConsentRequestParameters {
        val debugSettings = createConsentDebugSettings(params, application)

        return ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(params.isChildDirected)
            .setConsentDebugSettings(debugSettings)
            .build()
    }

    /**
     * Returns null when no debug geography is configured. Otherwise it builds settings with the
     * mapped geography and forced testing both turned on.
     */
    private fun createConsentDebugSettings(params: CMPParams, application: Application): ConsentDebugSettings? {
        var result: ConsentDebugSettings? = null
        val cmpDebugGeography = params.cmpDebugSettings?.cmpDebugGeography

        if (cmpDebugGeography != null) {
            val debugGeography = mapDebugGeography(cmpDebugGeography)
            result = ConsentDebugSettings.Builder(application)
                .setDebugGeography(debugGeography)
                .setForceTesting(true)
                .build()
        }

        return result
    }

    // Raw UMP debug geography codes
    private fun mapDebugGeography(cmpDebugGeography: CMPDebugGeography): Int {
        return when (cmpDebugGeography) {
            CMPDebugGeography.EEA -> 1
            CMPDebugGeography.NotEEA -> 4
            CMPDebugGeography.RegulatedUSState -> 3
            CMPDebugGeography.Other -> 4
            else -> 0
        }
    }

    /**
     * Shared by both form paths. A null formError means the form finished or was not needed, so
     * the result is success. A non-null error is reported with its own errorCode and message.
     */
    internal fun handleFormResult(formError: FormError?): Either<CMPError, Unit> {
        if (formError != null) {
            val error = formError.presentPrivacyFormFailed()
            if (error != null) {
                return error
            }
        }
        return Unit.success()
    }

    /**
     * The same ShowPrivacyFormFailed error, with code 999 and the fixed message, is used for every
     * missing-Activity case, including the consent info update.
     */
    private fun activityNotFound(): Either<CMPError, Nothing> = error(CMPError.ShowPrivacyFormFailed(ACTIVITY_NOT_FOUND_CODE, ACTIVITY_NOT_FOUND))

    private fun FormError.presentPrivacyFormFailed(): Either<CMPError, Nothing>? =
        error(CMPError.ShowPrivacyFormFailed(this.errorCode, this.message))

    /**
     * Used only by requestConsentInfoUpdate, so update failures stay distinct from form failures.
     */
    private fun FormError.requestConsentInfoError(): Either<CMPError, Nothing> =
        error(CMPError.RequirementsUpdateFailed(this.errorCode, this.message))

    companion object {
        // Exposed through the CMPName property.
        const val CMP_NAME: String = "UMP"
        const val ACTIVITY_NOT_FOUND = "Activity not found."
        const val ACTIVITY_NOT_FOUND_CODE = 999
    }
}
