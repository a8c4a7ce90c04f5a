/*
 * Membership test over a fixed list of event types, used through ItemLookup.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

/**
 * A list of [AdEventType] instances checked by membership.
 */
public final class ItemCollection implements ItemLookup {
    public final List<AdEventType> items;

    public ItemCollection(List<? extends AdEventType> items) {
        // Stores the caller's list without copying, so later changes to it show up in
        // containsItem.
        this.items = (List<AdEventType>) items;
    }

    /** Returns `true` when [item] is present in this collection (via [Object.equals]). */
    @Override
    public boolean containsItem(AdEventType item) {
        return this.items.contains(item);
    }
}
