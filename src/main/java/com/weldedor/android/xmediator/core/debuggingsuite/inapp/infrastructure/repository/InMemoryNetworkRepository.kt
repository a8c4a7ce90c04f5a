/*
 * Keeps one partner list in memory: save replaces it whole, and getPartners returns the latest
 * list saved.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.repository

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.NetworkRepository
import com.weldedor.android.xmediator.core.internal.InitPartner

/**
 * Holds the partners of the last initialization of this process.
 */
class InMemoryNetworkRepository : NetworkRepository {
    /**
     * Volatile, so a list saved on one thread is seen by reads on any other thread.
     */
    @Volatile
    private var partners: List<InitPartner> = emptyList()

    override fun save(partners: List<InitPartner>) {
        this.partners = partners
    }

    override fun getPartners(): List<InitPartner> = partners
}
