package com.weldedor.android.xmediator.core.debuggingsuite.inapp

import com.weldedor.android.xmediator.core.internal.AdQualityConfiguration

public interface NetworkRepository {
    public fun save(partners: List<AdQualityConfiguration>)

    public fun getPartners(): List<AdQualityConfiguration>
}
