/*
 * Pairs rule settings with an item repository; the constructor takes a RuleItemStore and keeps it
 * as an ItemRepository.
 */
package com.weldedor.android.xmediator.core.internal;

public final class RuleStores {

    public final RuleSettings config;
    public final ItemRepository itemRepository;

    public RuleStores(RuleSettings ruleSettings, RuleItemStore itemRepository) {
        this.config = ruleSettings;
        this.itemRepository = itemRepository;
    }

}
