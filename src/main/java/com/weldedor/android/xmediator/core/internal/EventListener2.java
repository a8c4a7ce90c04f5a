/*
 * Callback contract that receives a CappingConfig each time an event fires.
 */
package com.weldedor.android.xmediator.core.internal;

public interface EventListener2 {
    void onEvent(CappingConfig logRecord);
}
