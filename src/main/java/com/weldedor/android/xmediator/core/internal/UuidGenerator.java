/*
 * Supplies UUID strings through methods that take no arguments; the results depend only on the
 * implementation.
 */
package com.weldedor.android.xmediator.core.internal;

public interface UuidGenerator {
    String randomUUIDByKey();

    String randomUUIDBySecret();

    String generate();
}
