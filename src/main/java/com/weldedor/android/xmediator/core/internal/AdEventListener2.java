/*
 * Callback contract notified with the AdapterInfo that an ad event concerns.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AdEventListener2 {
    void onAdEvent(AdapterInfo adInstance);
}
