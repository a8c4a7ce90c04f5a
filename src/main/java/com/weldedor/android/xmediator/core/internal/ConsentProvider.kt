package com.weldedor.android.xmediator.core.internal

/** Answers whether the user's consent covers a vendor, from the consent string it was last given. */
interface ConsentProvider {
    /** True or false, or null while unknown. */
    fun hasVendorConsent(vendorId: Int): Boolean?

    fun setConsentString(consentString: String?)
}
