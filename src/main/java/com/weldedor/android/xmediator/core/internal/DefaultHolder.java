/*
 * Holds one shared, field-less DefaultHolder in instance.
 */
package com.weldedor.android.xmediator.core.internal;

public final class DefaultHolder {
    public static final DefaultHolder instance = new DefaultHolder();
}
