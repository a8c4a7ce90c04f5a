/*
 * Contract for a store that names its table and storage key and offers fetch, fetch by key and
 * batch save.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

public interface RepositoryAccess {
    Object fetch(Continuation<Object> options);

    Object fetchByKey(String key, Continuation<Object> options);

    String getStorageKey();

    String getTableName();

    Object saveAll(ArrayList values, Continuation<Object> options);
}
