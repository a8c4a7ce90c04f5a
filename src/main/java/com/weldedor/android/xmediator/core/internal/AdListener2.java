/*
 * Contract for a listener that is handed AdEventListener2 state changes and that can be released.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AdListener2 {
    void onStateChanged(AdEventListener2 state);

    void release();
}
