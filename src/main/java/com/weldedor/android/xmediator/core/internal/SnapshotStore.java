/*
 * Both methods are Kotlin suspend functions. load completes with a CachedConfig, and save stores
 * the given one and completes with Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Snapshot persistence for [CachedConfig].
 */
public interface SnapshotStore {
    Object load(Continuation<? super CachedConfig> continuation);

    Object save(CachedConfig config, Continuation<? super Unit> continuation);
}
