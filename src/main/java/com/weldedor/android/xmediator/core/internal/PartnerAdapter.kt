package com.weldedor.android.xmediator.core.internal

/** A partner's adapter (PartnerRegistry); no member of it is called in the first commit. */
interface PartnerAdapter
