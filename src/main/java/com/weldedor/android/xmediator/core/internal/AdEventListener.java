/*
 * Callback interface through which an ad event is delivered to one receiver.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AdEventListener {
    void onEvent(AdEvent adEvent);
}
