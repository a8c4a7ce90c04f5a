/*
 * Runs a consent management platform (CMP) flow and reports its outcome. requestConsentInfo starts
 * a requirements update and returns its deferred without waiting. awaitConsentResult suspends on
 * that deferred and, on success, hands off to runConsentFlow to gather consent. Every path ends in
 * exactly one publish to the ConsentManager, carrying the status, the CMP name and version, and
 * canRequestAds. Failures are logged with their reason before the failure status is published.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.domain.cmp.CMPError
import com.drabenex.xmediator.core.domain.cmp.CMPParams
import com.drabenex.xmediator.core.domain.cmp.CMPProvider
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.internal.CMPAutomationResult.AutomationStatus
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred

internal class ConsentGatherer(private val resultPublisher: ConsentManager) {
    private val dispatcher: DispatcherProvider = DispatcherProvider

    private suspend fun gatherConsent(ctx: CMPProviderContext): Either<CMPError, Any> {
        XMediatorLogger.info(CmpAutomationCategory.tag, ::gatherConsentLogMessage)
        return ctx.cmpProvider.gatherConsentIfRequired(ctx.activityWeakReference, ctx.application)
    }

    private fun gatherConsentLogMessage(): String {
        return "Gather consent if required called..."
    }

    /**
     * Not suspending: it returns the provider's deferred as is, so the caller chooses when to
     * await it, normally through awaitConsentResult. A null isChildDirected is sent as false, so
     * CMPParams(false, debugSettings) is built when the flag was never set.
     */
    fun requestConsentInfo(ctx: CMPProviderContext): CompletableDeferred<Either<CMPError, Unit>> {
        XMediatorLogger.info(CmpAutomationCategory.tag, ::requestConsentLogMessage)
        return ctx.cmpProvider.requestConsentInfoUpdate(
            ctx.activityWeakReference,
            ctx.application,
            parameters = CMPParams(
                ctx.consentInformation.isChildDirected ?: false,
                ctx.consentInformation.cmpDebugSettings
            )
        )
    }

    private fun logCmpResult(result: AutomationStatus) {
        XMediatorLogger.info(CmpAutomationCategory.tag) {
            cmpResultLogMessage(result)
        }
    }

    private fun logError(reason: String) {
        XMediatorLogger.error(CmpAutomationCategory.tag) {
            errorLogMessage(reason)
        }
    }

    private fun requestConsentLogMessage(): String {
        return "Consent requirements update requested..."
    }

    private fun cmpResultLogMessage(result: AutomationStatus) = "CMP Automation complete! Result: ${result.message}"
    private fun errorLogMessage(reason: String): String = "Error: $reason"

    private suspend fun publishCmpResult(
        ctx: CMPProviderContext,
        result: AutomationStatus
    ) {
        logCmpResult(result)
        // canRequestAds is queried at publish time, after the request or gather step, so it
        // reflects the provider's state once the flow has ended.
        resultPublisher.publish(
            CMPAutomationResult(
                status = result,
                cmpProviderName = ctx.cmpProvider.CMPName,
                cmpProviderVersion = ctx.cmpProvider.CMPVersion,
                canRequestAds = ctx.cmpProvider.canRequestAds(ctx.activityWeakReference, ctx.application)
            )
        )
    }

    /**
     * The success payload is ignored: any Success maps to Gathered, and any Error maps to
     * GatherFailed after its reason is logged.
     */
    suspend fun runConsentFlow(ctx: CMPProviderContext) {
        when (val result = gatherConsent(ctx)) {
            is Either.Error -> {
                logError(reason = result.error.reason)
                publishCmpResult(ctx, AutomationStatus.GatherFailed)
            }
            is Either.Success -> publishCmpResult(ctx, AutomationStatus.Gathered)
        }
    }

    /**
     * A failed requirements update publishes RequirementsUpdateFailed and stops there, so
     * gathering is never attempted. Only a successful update goes on to runConsentFlow.
     */
    suspend fun awaitConsentResult(
        ctx: CMPProviderContext,
        requirementsMet: CompletableDeferred<Either<CMPError, Unit>>
    ) = when (val result = requirementsMet.await()) {
        is Either.Error -> {
            logError(reason = result.error.reason)
            publishCmpResult(ctx, AutomationStatus.RequirementsUpdateFailed)
        }
        is Either.Success -> runConsentFlow(ctx)
    }

    /**
     * Holds the Activity weakly so that a flow still waiting on the CMP does not keep it alive.
     * The Application is passed to the provider alongside the weak reference.
     */
    internal data class CMPProviderContext(
        val activityWeakReference: WeakReference<Activity>,
        val application: Application,
        val cmpProvider: CMPProvider,
        val consentInformation: ConsentInformation
    )
}
