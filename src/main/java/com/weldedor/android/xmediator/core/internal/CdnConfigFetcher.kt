package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

/**
 * Fetches AdType configurations from CDN fallback sources and caches them.
 */
internal class CdnConfigFetcher(
    private val cdnService: CdnService,
    private val appId: String,
    private val configCache: ConfigCache,
    private val memoryCache: SnapshotStore,
    private val diskCache: SnapshotStore,
    clock: SystemTimeSource,
) {
    private val clock: ElapsedTimeProvider = clock
    private val fetchMutex = Mutex()

    /**
     * Returns null when the adType is absent from the chosen snapshot, or when no snapshot is
     * available at all.
     */
    suspend fun getConfig(adType: String): AdTypeConfig? {
        // 1. Try memory first (fast path on cache hit)
        memoryCache.load()?.let { cached ->
            if (isValid(cached)) {
                XMediatorLogger.debug(CdnLogTags.tag) { "Returning memory cached configuration for adType $adType" }
                return findConfig(cached.configs, adType)
            }
        }

        // 2. Slow path: ensure work is done by only one caller
        fetchMutex.withLock {
            // 2a. Double-check memory after acquiring lock
            memoryCache.load()?.let { cached ->
                if (isValid(cached)) {
                    XMediatorLogger.debug(CdnLogTags.tag) { "Returning memory cached configuration for adType $adType" }
                    // Another caller may have filled memory while this one waited on the mutex, so
                    // the fetch is skipped.
                    return findConfig(cached.configs, adType)
                }
            }

            // 2b. Check disk
            val disk = diskCache.load()
            // An expired disk snapshot stays in disk, so it can still be served if every CDN
            // source fails.
            if (disk != null && isValid(disk)) {
                // Promoting disk to memory lets later calls take the lock-free fast path.
                memoryCache.save(disk)
                XMediatorLogger.debug(CdnLogTags.tag) { "Returning disk cached configuration for adType $adType" }
                return findConfig(disk.configs, adType)
            }

            // 2c. Fetch from all CDN sources
            val network = fetchFromAllUrls()

            if (network != null) {
                memoryCache.save(network)
                diskCache.save(network)
                XMediatorLogger.debug(CdnLogTags.tag) { "Returning newly cached configuration for adType $adType" }
            } else if (disk != null) {
                // Fetch failed - serve stale disk cache as last resort
                XMediatorLogger.debug(CdnLogTags.tag) { "CDN refresh failed, serving stale cached configuration for adType: $adType" }
            }

            // Fresh network data wins; expired disk data is used only when the fetch failed; with
            // neither, the result is null.
            return if (network != null) findConfig(network.configs, adType)
            else disk?.let { findConfig(it.configs, adType) }
        }
    }

    private fun isValid(cached: CachedConfig?): Boolean {
        if (cached == null) return false
        // Timestamps come from the same clock. Saved at 1_000 ms with maxAge 60 s, the snapshot is
        // valid until 60_999 ms; at 61_000 it is expired because the check is strictly less than.
        val elapsed = (clock.getNowMillis() - cached.timestampMillis).milliseconds
        return elapsed < cached.maxAge
    }

    private fun findConfig(configs: Map<String, AdTypeConfig>, adType: String): AdTypeConfig? {
        // Returns a copy tagged with source "cdn", so the cached map is left unchanged.
        return configs[adType]?.let { it.copy(source = "cdn") }
    }

    /**
     * Attempts to fetch config from all fallback URLs in order.
     * Returns the first successful result, or null if all fail.
     */
    suspend fun fetchFromAllUrls(): CachedConfig? {
        val urls = listOf(
            "https://cdn-one.example/$appId/android/config.json",
            "https://cdn-two.example/$appId/android/config.json",
            "https://cdn-three.example/$appId/android/config.json",
            "https://cdn-four.example/$appId/android/config.json",
        )
        // Sources are tried in list order, and the first non-null result stops the loop.
        for (url in urls) {
            val result = fetchFromUrl(url)
            if (result != null) return result
        }
        XMediatorLogger.info(CdnLogTags.tag) { "All CDN fallback sources failed" }
        return null
    }

    /**
     * Attempts to fetch and cache config from a single URL.
     * Returns the cached config on success, or null on any failure.
     */
    suspend fun fetchFromUrl(url: String): CachedConfig? {
        return try {
            XMediatorLogger.info(CdnLogTags.tag) { "Requesting CDN fallback from: $url" }
            val response = cdnService.fetch(url)

            if (response.isSuccessful) {
                // A successful response with a null body falls through to null, the same as a
                // failure.
                response.body()?.let { cdnList ->
                    // Register all configurations to ConfigCache
                    cdnList.request.orEmpty().values.forEach { config ->
                        configCache.store(
                            config,
                            CacheEntryRequest("", 0, ZeroTimeSource(), null)
                        )
                    }

                    val timeProvider = clock
                    return CachedConfig(cdnList.request.orEmpty(), timeProvider.getNowMillis(), cdnList.ttl.seconds)
                }
            } else {
                XMediatorLogger.debug(CdnLogTags.tag) { "CDN fallback failed with code: ${response.code()}" }
            }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception counts this URL as failed, so the caller moves on to the next
            // source.
            XMediatorLogger.error(CdnLogTags.tag) { "CDN fallback request failed: ${e.message}" }
            XMediatorLogger.debug(CdnLogTags.tag) { "exception: ${e.message}" }
            null
        }
    }

    class ZeroTimeSource : ElapsedTimeProvider {
        override fun getNowMillis(): Long = 0
    }
}
