/*
 * Enumerates why an ad show can fail and maps each reason to a readable message, which toString
 * also returns.
 */
package com.drabenex.xmediator.core.api.entities

sealed class ShowError {
    data class ShowFailed(val adapterCode: Int? = null, val errorName: String? = null) :
        ShowError()

    object AlreadyUsed : ShowError()
    data class Capped(val ruleId: String) : ShowError()
    object NoLongerAvailable : ShowError()

    object Loading : ShowError()
    object NotRequested : ShowError()

    override fun toString() = message

    /**
     * Recomputed on each read; ShowFailed adds adapter code and error name only when non-null, so
     * code 3 without a name gives "Show failed. Adapter code 3."
     */
    val message: String
        get() = when (this) {
            is ShowFailed -> StringBuilder("Show failed.").apply {
                adapterCode?.let { adapterCode ->
                    append(" Adapter code $adapterCode.")
                }
                errorName?.let { errorName ->
                    append(" Adapter error name $errorName.")
                }
            }.toString()

            AlreadyUsed -> "Already used."
            is Capped -> "Capped. Rule: $ruleId"
            NoLongerAvailable -> "No longer available."
            Loading  -> "Is loading."
            // The when has no else branch, so a new ShowError subtype must get its own case here.
            NotRequested -> "Not requested."
        }
}
