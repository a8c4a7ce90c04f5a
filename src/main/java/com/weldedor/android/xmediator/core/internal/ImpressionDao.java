/*
 * Room DAO over the impressions table, written as Kotlin suspend functions: each method takes the
 * continuation last.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ImpressionDao {
    Object insertImpression(ImpressionEntity impression, Continuation<? super Unit> continuation);

    /** Deletes every impression dated earlier than date. */
    Object deleteImpressionsBefore(long date, Continuation<? super Unit> continuation);

    /**
     * Counts the impressions dated from since on, of one session, ad type and ad space; a null one
     * of these three takes in every value.
     */
    Object countImpressions(long since, String sessionId, String adType, String adSpace, Continuation<? super Integer> continuation);

    /** The date of the earliest impression, null with none. */
    Object firstImpressionDate(Continuation<? super Long> continuation);

    /** The eCPM of the impressions dated from from until before to, summed per ad type. */
    Object sumEcpmByAdType(long from, long to, Continuation<? super Map<String, Double>> continuation);
}
