/*
 * Single-method source of a ProvidedValue, read on each call to get.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ValueProvider {
    ProvidedValue get();
}
