/*
 * A shared AdEventListener that discards every event, for callers that must pass a listener but
 * need no reaction.
 */
package com.weldedor.android.xmediator.core.internal;

public final class NoOpEventListener implements AdEventListener {
    public static final NoOpEventListener INSTANCE = new NoOpEventListener();

    @Override
    public final void onEvent(AdEvent event) {
    }
}
