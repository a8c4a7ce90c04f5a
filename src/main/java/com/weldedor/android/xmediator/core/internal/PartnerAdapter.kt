package com.weldedor.android.xmediator.core.internal

/** A partner's adapter (PartnerRegistry). */
interface PartnerAdapter
