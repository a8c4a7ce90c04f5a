/*
 * Rule storage: add rule batches, list stored items, get a decision for a score, and set an
 * optional threshold.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

public interface RuleStore {
    boolean addRules(ArrayList list);

    RuleDecision findResult(Score score);

    List<StoredItem> getAll();

    void setThreshold(Float value);
}
