/*
 * Contract for storing a set of string keys and checking whether one key is present.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

public interface StringSetStore {
    boolean containsKey(final String key);
    void storeKeys(final Set<String> keys);
}
