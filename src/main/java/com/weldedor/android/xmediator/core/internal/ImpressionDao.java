/*
 * Room DAO over the impressions table, written as Kotlin suspend functions: each method takes the
 * continuation last.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ImpressionDao {
    Object insertImpression(ImpressionEntity impression, Continuation<? super Unit> continuation);

    /** Deletes every impression dated earlier than date. */
    Object deleteImpressionsBefore(long date, Continuation<? super Unit> continuation);
}
