package com.drabenex.xmediator.core.domain.cmp

/**
 * Why a CMP call failed, with the platform's error code and message; [reason] is what gets logged.
 */
sealed class CMPError(val reason: String) {

    data class ShowPrivacyFormFailed(val code: Int, val message: String?) :
        CMPError("Show privacy form failed. Code: $code, message: $message")

    data class RequirementsUpdateFailed(val code: Int, val message: String?) :
        CMPError("Consent requirements update failed. Code: $code, message: $message")
}
