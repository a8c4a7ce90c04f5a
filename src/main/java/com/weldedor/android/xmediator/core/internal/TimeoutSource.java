/*
 * Supplies a timeout as a long value read through getTimeout.
 */
package com.weldedor.android.xmediator.core.internal;

public interface TimeoutSource {

    long getTimeout();
}
