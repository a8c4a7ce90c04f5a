package com.weldedor.android.xmediator.core.api

import com.weldedor.android.xmediator.core.internal.AcConsentParser
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer

/** Consent answers the network adapters ask for. */
object ConsentUtils {

    /**
     * Whether the IAB additional-consent string (IABTCF_AddtlConsent) lists the Google ATP id
     * [vendorId]; null while no version 1 or 2 string with ids is known.
     */
    @JvmStatic
    fun hasAcConsent(vendorId: Int): Boolean? {
        val parser = AcConsentParser()
        parser.writeFlag(DebuggingSuiteContainer.consentStore.value.additionalConsent.get())
        return parser.readFlag(vendorId)
    }
}
