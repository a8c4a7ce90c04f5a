package com.weldedor.android.xmediator.core.internal

/** Keeps the ad-type configuration snapshot for the life of the process. */
internal class InMemorySnapshotStore : SnapshotStore {
    @Volatile
    private var snapshot: CachedConfig? = null

    override suspend fun load(): CachedConfig? = snapshot

    override suspend fun save(config: CachedConfig) {
        snapshot = config
    }
}
