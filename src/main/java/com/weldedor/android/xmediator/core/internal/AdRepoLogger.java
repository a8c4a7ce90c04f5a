/*
 * Logging helpers for the ad repository: three category tags, plus debug, info and error wrappers
 * that all log under adRepoTag and put the caller's label before the message. Each wrapper gives
 * the logger a new supplier that calls the caller's message supplier only when it is itself
 * invoked, so the cost of building the text stays deferred.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

public final class AdRepoLogger {
    public static final String adRepoTag = Category.constructor_impl("AD-REPO");
    public static final String adRepoCacheTag = Category.constructor_impl("AD-REPO-CACHE");
    public static final String iafTag = Category.constructor_impl("IAF");

    /**
     * prefix must be non-null because its length is read. An empty prefix adds nothing, and
     * otherwise the prefix "cache" with the message "hit" becomes "cache -> hit".
     */
    public static final void debug(final String prefix, final Function0<String> message) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(adRepoTag, new Function0<String>() {
            @Override
            public String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix.length() == 0 ? "" : prefix + " -> ");
                sb.append(message.invoke());
                return sb.toString();
            }
        });
    }

    /**
     * Same formatting as debug, sent at info level.
     */
    public static final void info(final String prefix, final Function0<String> message) {
        XMediatorLogger.INSTANCE.info_brL6HTI(adRepoTag, new Function0<String>() {
            @Override
            public String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix.length() == 0 ? "" : prefix + " -> ");
                sb.append(message.invoke());
                return sb.toString();
            }
        });
    }

    /**
     * Same formatting as debug, sent at error level.
     */
    public static final void error(final String prefix, final Function0<String> message) {
        XMediatorLogger.INSTANCE.error_brL6HTI(adRepoTag, new Function0<String>() {
            @Override
            public String invoke() {
                StringBuilder sb = new StringBuilder();
                sb.append(prefix.length() == 0 ? "" : prefix + " -> ");
                sb.append(message.invoke());
                return sb.toString();
            }
        });
    }
}
