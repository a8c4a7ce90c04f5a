/*
 * Singleton StatusResolver implementation with no members of its own, shared through INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

public final class DefaultStatusResolver implements StatusResolver {
    public static final DefaultStatusResolver INSTANCE = new DefaultStatusResolver();
}
