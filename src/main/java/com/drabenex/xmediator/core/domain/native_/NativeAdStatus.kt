package com.drabenex.xmediator.core.domain.native_

import com.weldedor.android.xmediator.core.internal.AdLoadFailure
import com.weldedor.android.xmediator.core.internal.AdLoader2
import com.weldedor.android.xmediator.core.internal.AdapterSession

/**
 * Where a NativeAd is: not loaded yet, loading, failed to load, loaded and waiting for its first
 * show, showing (the session renders re-shows), failed to show, or destroyed.
 */
internal sealed class NativeAdStatus {
    class Initial : NativeAdStatus()

    class Loading(val adLoader: AdLoader2) : NativeAdStatus()

    data class LoadFailed(val error: AdLoadFailure) : NativeAdStatus()

    data class Loaded(val loaded: LoadedAd) : NativeAdStatus()

    class Showing(val session: AdapterSession) : NativeAdStatus()

    data class Error(val error: ShowError) : NativeAdStatus()

    class Destroyed : NativeAdStatus()
}
