/*
 * Contract for saving a list of InitPartner values and reading a list back.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp

import com.weldedor.android.xmediator.core.internal.InitPartner

public interface NetworkRepository {
    public fun save(partners: List<InitPartner>)

    public fun getPartners(): List<InitPartner>
}
