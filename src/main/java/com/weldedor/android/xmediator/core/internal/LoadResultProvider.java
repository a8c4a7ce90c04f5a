/*
 * Contract for supplying the AdapterInfo that describes a load outcome.
 */
package com.weldedor.android.xmediator.core.internal;

public interface LoadResultProvider {
    AdapterInfo loadResult();
}
