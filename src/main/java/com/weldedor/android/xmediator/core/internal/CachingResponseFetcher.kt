/*
 * Wraps another ResponseFetcher. fetchResponse passes straight through, while fetchMediation
 * results are cached under the impression id plus the tracking URL. The instance registers with
 * the CacheRegistry on construction, so registry-driven clearing empties both stores.
 */
package com.weldedor.android.xmediator.core.internal

import retrofit2.Response

internal class CachingResponseFetcher(
    private val delegate: ResponseFetcher,
    private val primaryCache: TypedCache,
    private val mediationCache: EntryStore,
    cacheRegistry: CacheRegistry
) : ResponseFetcher, CacheClearable {
    init {
        cacheRegistry.clearables.add(this)
    }

    override suspend fun fetchResponse(
        request: FetchRequest,
        placementId: String,
        adMarkup: String
    ): Response<AdTypeConfig> {
        return delegate.fetchResponse(request, placementId, adMarkup)
    }

    override suspend fun fetchMediation(
        request: MediationRequest,
        imprId: String,
        trackingUrl: String
    ): Response<AdTypeConfig> {
        val key = AdUnitKey(imprId, trackingUrl)
        val cached = primaryCache.getEntry(key)
        // A hit returns a success response built from the stored body only, with no delegate call
        // and no headers.
        if (cached != null) return Response.success(cached)

        val response = delegate.fetchMediation(request, imprId, trackingUrl)
        // Failed responses are not stored, so the next call for the same key goes to the delegate
        // again.
        if (response.isSuccessful) {
            // A missing or non-numeric header yields a null TTL.
            val ttl = response.headers()["x3m-cache-ttl"]?.toLongOrNull()
            // The key is recorded in the mediation store even when the body is null.
            mediationCache.put(key, ttl)
            response.body()?.let {
                // Only entries whose source matches MEDIATION in any case (for example
                // "mediation") are kept in the stored copy, which is retyped to "cr". This caller
                // still receives the unfiltered response.
                val filtered = it.mediation.filter { m ->
                    m.source.equals("MEDIATION", ignoreCase = true)
                }
                primaryCache.putEntry(key, it.copy(mediation = filtered, type = "cr"))
            }
        }
        return response
    }

    override fun clear() {
        primaryCache.clear()
        mediationCache.clear()
    }
}
