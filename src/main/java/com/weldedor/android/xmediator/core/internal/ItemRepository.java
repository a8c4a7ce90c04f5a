/*
 * Holds capping items, which can be added, listed and removed.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public interface ItemRepository {
    void add(CappingItem item);

    List<CappingItem> getItems();

    void remove(CappingItem item);
}
