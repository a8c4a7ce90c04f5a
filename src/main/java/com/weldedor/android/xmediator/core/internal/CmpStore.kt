package com.weldedor.android.xmediator.core.internal

/** The CMP state every CMPProviderService shares ([instance]); no member of it is used in the first commit. */
class CmpStore {
    companion object {
        val instance = CmpStore()
    }
}
