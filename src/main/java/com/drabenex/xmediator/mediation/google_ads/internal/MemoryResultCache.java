/*
 * Thread-safe in-memory map of results keyed by string. Each store, cache hit and removal is
 * logged under the AdMob log category. The log text is built lazily in a lambda that is handed to
 * the logger.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.concurrent.ConcurrentHashMap;

public final class MemoryResultCache<T> implements BidResponseStore<T> {
    /**
     * ConcurrentHashMap rejects null keys and values. Storing a null value, or using a null key
     * for any operation, throws NullPointerException.
     */
    public final ConcurrentHashMap entries = new ConcurrentHashMap<>();

    public static final String storedMessage(String key) {
        return "Storing ad result for " + key;
    }

    public static final String cachedMessage(String key) {
        return "Returning cached ad result for " + key;
    }

    @Override
    public final void store(final Object value, final String key) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdMobLogTags.category, () -> storedMessage(key));
        // A second store under the same key replaces the earlier value.
        this.entries.put(key, value);
    }

    @Override
    public final T load(final String key) {
        Object entry = this.entries.get(key);
        // Only hits are logged. Because null values cannot be stored, a null return always means
        // the key is absent.
        if (entry != null) {
            XMediatorLogger.INSTANCE.info_brL6HTI(AdMobLogTags.category, () -> cachedMessage(key));
            // The cast is unchecked. A value of another type stored through the raw interface only
            // fails when the caller uses it.
            return (T) entry;
        }

        return null;
    }

    public static final String removedMessage(String key) {
        return "Removing ad result for " + key;
    }

    @Override
    public final boolean remove(final String key) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AdMobLogTags.category, () -> removedMessage(key));
        // The removal is logged even when no entry exists. The result is true only if an entry was
        // actually removed.
        return this.entries.remove(key) != null;
    }
}
