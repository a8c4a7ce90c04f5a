/*
 * Notified when an adapter's loaded ad expires, receiving the adapter and its expiration details.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;

public interface ExpirationListener {

    void notifyAdapterExpired(AdapterInfo adapter, AdapterExpirationInfo expirationInfo);
}
