/*
 * Listener that passes every ad event it receives directly to its result handler's insert method.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ResultForwarder implements AdEventListener {
    public final ResultHandler handler;

    public ResultForwarder(ResultHandler resultHandler) {
        this.handler = resultHandler;
    }

    @Override
    public final void onEvent(AdEvent event) {
        this.handler.insert(event);
    }
}
