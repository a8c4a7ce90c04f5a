/*
 * Suspend contract for submitting partner requests, running them per partner or placement, and
 * listing adapters by key.
 */
package com.weldedor.android.xmediator.core.internal

internal interface PartnerRegistry {
    suspend fun submitRequest(request: PartnerRequest)

    suspend fun runForPartner(partnerId: String)

    suspend fun runForPlacement(partnerId: String)

    suspend fun getPartners(): Map<String, PartnerAdapter>
}
