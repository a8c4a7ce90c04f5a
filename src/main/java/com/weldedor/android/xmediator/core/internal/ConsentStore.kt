package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

/**
 * The IAB consent values ConsentSink writes (gdprApplies -1 while unset). The observers hear of each
 * new TC and GPP string after it is stored; they do nothing until one is set.
 */
class ConsentStore {
    @JvmField val tcString = AtomicReference<String?>(null)
    @JvmField val additionalConsent = AtomicReference<String?>(null)
    @JvmField val gdprApplies = AtomicInteger(-1)
    @JvmField val usPrivacyString = AtomicReference<String?>(null)
    @JvmField val gppString = AtomicReference<String?>(null)
    @JvmField val gppSid = AtomicReference<String?>(null)
    @JvmField var tcStringObserver = Observer {}
    @JvmField var gppStringObserver = Observer {}

    fun interface Observer {
        fun onChanged(value: String?)
    }
}
