package com.weldedor.android.xmediator.core.internal

/** Keeps a snapshot that refresh brings up to date (SnapshotUpdater calls it on each tick). */
interface SnapshotRepository {
    suspend fun refresh()
}
