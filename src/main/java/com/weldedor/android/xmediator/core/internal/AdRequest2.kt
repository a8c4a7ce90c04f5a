package com.weldedor.android.xmediator.core.internal

/** The load an ad event sink reports for: the AdapterInfo of the loaded ad. */
interface AdRequest2 {
    val config: AdapterInfo
}
