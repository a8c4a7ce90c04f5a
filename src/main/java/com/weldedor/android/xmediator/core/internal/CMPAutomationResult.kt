/*
 * Outcome of a consent automation run: a fixed status, the optional CMP provider name and version,
 * and a nullable canRequestAds flag. toString reports the object under the CMPAutomationResult
 * label.
 */
package com.weldedor.android.xmediator.core.internal

internal data class CMPAutomationResult(
    val status: AutomationStatus,
    val cmpProviderName: String?,
    val cmpProviderVersion: String?,
    val canRequestAds: Boolean?,
) {
    override fun toString(): String =
        "CMPAutomationResult(status=$status, cmpProviderName=$cmpProviderName, " +
            "cmpProviderVersion=$cmpProviderVersion, canRequestAds=$canRequestAds)"

    /**
     * Closed set of singleton statuses, each carrying a readable message and a numeric code from 1
     * to 5.
     */
    sealed class AutomationStatus(
        val message: String,
        val code: Int,
    ) {
        object Gathered : AutomationStatus("Consent gathered successfully.", 1)

        object AlreadyGathered : AutomationStatus("Consent already gathered on a previous session.", 2)

        object InvalidClassName : AutomationStatus("Invalid classname.", 3)

        object RequirementsUpdateFailed : AutomationStatus("Failed to update consent requirements.", 4)

        object GatherFailed : AutomationStatus("Failed to gather user consent.", 5)
    }
}
