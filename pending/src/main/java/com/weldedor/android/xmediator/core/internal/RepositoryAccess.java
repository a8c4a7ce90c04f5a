/*
 * Contract for a store that names its table and storage key and offers fetch, fetch by key and
 * batch save.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;

public interface RepositoryAccess {
    Object fetch(FetchOptions options);

    Object fetchByKey(String key, KeyFetchOptions options);

    String getStorageKey();

    String getTableName();

    Object saveAll(ArrayList values, SaveOptions options);
}
