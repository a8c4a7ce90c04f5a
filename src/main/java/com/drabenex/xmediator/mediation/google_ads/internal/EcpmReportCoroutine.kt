package com.drabenex.xmediator.mediation.google_ads.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EcpmReportCoroutine(
    val adapter: GoogleBannerAdapter,
    val loadCallback: GoogleBannerAdapter.BannerAdListener
) {
    // Fetches the reported eCPM off the main thread, then notifies the banner as loaded.
    suspend fun run() {
        // Only the estimate runs on Default; run() resumes on the caller's dispatcher. A null
        // estimate still reports loaded, with no reported eCPM.
        val ecpmHolder = withContext(Dispatchers.Default) {
            adapter.adView?.let { adapter.loadParams.estimate(it, it.responseInfo) }
        }
        // The strong reference wins; if only a cleared weak reference remains, nothing is
        // notified.
        val banner = loadCallback.owner.strongRef ?: loadCallback.owner.weakRef?.get()
        if (banner != null) {
            AdLogMessages.notifyLoaded(banner, adapter.adView?.responseInfo, loadCallback.logger, ecpmHolder?.ecpm)
        }
    }
}
