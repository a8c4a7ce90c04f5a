package com.weldedor.android.xmediator.core.internal

/** The ads of one load as a click finds them: find gives the AdapterInfo of an instance, null when none. */
fun interface AdSession {
    fun find(instanceId: String): AdapterInfo?
}
