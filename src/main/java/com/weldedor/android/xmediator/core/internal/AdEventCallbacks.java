/*
 * The ad event side of CompositeCallbacks.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AdEventCallbacks {
}
