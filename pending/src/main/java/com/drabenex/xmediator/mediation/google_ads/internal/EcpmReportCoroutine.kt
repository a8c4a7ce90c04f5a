package com.drabenex.xmediator.mediation.google_ads.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EcpmReportCoroutine(
    val adapter: GoogleBannerAdapter,
    val loadCallback: GoogleBannerAdapter.BannerAdListener
) {
    // Fetches the reported eCPM off the main thread, then notifies the banner as loaded.
    suspend fun run() {
        // Only the request runs on Default; run() resumes on the caller's dispatcher. A null
        // holder still reports loaded, with no reported eCPM.
        val ecpmHolder = withContext(Dispatchers.Default) { requestAd(adapter.dependencies, adapter.adView) }
        // The strong reference wins; if only a cleared weak reference remains, nothing is
        // notified.
        val banner = loadCallback.owner.strongRef ?: loadCallback.owner.weakRef?.get()
        banner?.notifyLoaded(adapter.adView?.responseInfo, loadCallback.logger, ecpmHolder?.value)
    }
}
