/*
 * Contract for reporting the ImpressionData of an ad.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ImpressionData;

public interface ImpressionNotifier {
    void notifyImpression(ImpressionData impressionData);
}
