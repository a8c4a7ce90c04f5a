/*
 * Holds an optional allow-list set through storeKeys and checks strings against it.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

public final class StringSetFilter implements StringSetStore {
    public Set<String> allowedValues;

    @Override
    public void storeKeys(Set<String> keys) {
        // The caller's set is kept by reference, so later changes to it affect containsKey.
        this.allowedValues = keys;
    }

    // With no stored set every key is accepted
    @Override
    public boolean containsKey(String key) {
        Set<String> set = this.allowedValues;
        return set == null || set.contains(key);
    }
}
