package com.weldedor.android.xmediator.core.internal;

/**
 * Reads and writes flags in a storage backend.
 */
public interface FlagAccessor {
    /**
     * Returns the flag stored for [id], or null if absent.
     */
    Boolean readFlag(int id);

    /**
     * Writes [value] to this backend.
     */
    void writeFlag(String value);
}
