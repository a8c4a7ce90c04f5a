/*
 * Pairs rule settings with an item store, which is given as RuleItemStore but kept under its
 * ItemRepository type.
 */
package com.weldedor.android.xmediator.core.internal;

public final class ConfigBundle {
    public final RuleSettings primary;
    public final ItemRepository secondary;

    public ConfigBundle(final RuleSettings primary, final RuleItemStore secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
