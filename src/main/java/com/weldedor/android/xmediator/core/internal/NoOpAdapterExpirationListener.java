/*
 * A shared ExpirationListener that ignores every expiration notice, for callers that must supply a
 * listener but need no reaction.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationInfo;

public final class NoOpAdapterExpirationListener implements ExpirationListener {
    public static final NoOpAdapterExpirationListener INSTANCE = new NoOpAdapterExpirationListener();

    /**
     * Has no body, so any arguments, including null, are accepted and ignored.
     */
    @Override
    public final void notifyAdapterExpired(AdapterInfo adapterInfo, AdapterExpirationInfo expirationInfo) {
    }
}
