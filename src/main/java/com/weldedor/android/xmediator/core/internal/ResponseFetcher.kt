package com.weldedor.android.xmediator.core.internal

import retrofit2.Response

/** Fetches ad-type configs from the backend: a placement's response and a mediation response. */
internal interface ResponseFetcher {
    suspend fun fetchResponse(request: FetchRequest, placementId: String, adMarkup: String): Response<AdTypeConfig>

    suspend fun fetchMediation(request: MediationRequest, imprId: String, trackingUrl: String): Response<AdTypeConfig>
}

/** A placement response request. */
interface FetchRequest

/** A mediation response request. */
interface MediationRequest
