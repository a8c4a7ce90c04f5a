package com.weldedor.android.xmediator.core.internal

/** The CMP state every CMPProviderService shares ([instance]). */
class CmpStore {
    companion object {
        val instance = CmpStore()
    }
}
