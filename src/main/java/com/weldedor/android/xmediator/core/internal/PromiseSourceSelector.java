/*
 * Chooses which candidate rule backs a promise and logs the choice, preferring the cache's
 * candidate over the callback's.
 */
package com.weldedor.android.xmediator.core.internal;

public final class PromiseSourceSelector {
    public final ResultHandler instanceCache;
    public final LoadCallback loadCallback;

    public PromiseSourceSelector(ResultHandler instanceCache, LoadCallback loadCallback) {
        this.instanceCache = instanceCache;
        this.loadCallback = loadCallback;
    }

    /** Prefers the cached value; falls back to the callback value when there is none. */
    public static AdEvent.CandidateRule selectPromise(AdEvent.CandidateRule cachedRule, AdEvent.CandidateRule callbackRule) {
        // A non-null cached rule wins and is logged at debug. Otherwise the callback rule is
        // returned as is, even if null, and logged at info.
        if (cachedRule != null) {
            AdRepoLogger.debug("", () -> describeCachePromise(cachedRule));
            return cachedRule;
        }
        AdRepoLogger.info("", () -> describeCallbackPromise(callbackRule));
        return callbackRule;
    }

    public static final String describeCachePromise(AdEvent.CandidateRule candidateRule) {
        // Messages are built only when the logger evaluates the lambda.
        return "create promise from best instance cache " + candidateRule;
    }

    public static final String describeCallbackPromise(AdEvent.CandidateRule candidateRule) {
        return "create promise from callback value " + candidateRule;
    }
}
