/*
 * Pairs rule settings with an item store, which is given as RuleItemStore and exposed as
 * ItemRepository.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConfigPair {
    public final RuleSettings primary;
    public final ItemRepository secondary;

    public ConfigPair(RuleSettings primary, RuleItemStore secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
