/*
 * A receiver of the attribution data that an MMP plugin reports.
 */
package com.weldedor.android.xmediator.core.internal;

public interface AttributionReceiver {
}
