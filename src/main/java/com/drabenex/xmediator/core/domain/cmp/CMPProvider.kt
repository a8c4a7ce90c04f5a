package com.drabenex.xmediator.core.domain.cmp

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred

/**
 * A consent management platform that the SDK drives: it updates the consent requirements, gathers
 * consent when required and shows the privacy options form. The activity is held weakly; a call
 * whose activity is gone ends in an error.
 */
interface CMPProvider {

    val CMPName: String

    val CMPVersion: String

    /** Starts a requirements update and returns at once; the deferred completes with its outcome. */
    fun requestConsentInfoUpdate(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
        parameters: CMPParams,
    ): CompletableDeferred<Either<CMPError, Unit>>

    suspend fun gatherConsentIfRequired(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit>

    suspend fun showPrivacyOptionsForm(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Either<CMPError, Unit>

    fun isPrivacyFormAvailable(context: Context): Boolean

    fun canRequestAds(
        activityWeakReference: WeakReference<Activity>,
        application: Application,
    ): Boolean

    fun reset(context: Context)
}
