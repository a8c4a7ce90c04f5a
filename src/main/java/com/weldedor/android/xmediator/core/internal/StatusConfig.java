/*
 * Read-only contract for display texts, a priority, and flag and option lookups by index.
 */
package com.weldedor.android.xmediator.core.internal;

public interface StatusConfig {
    String getDescription();

    String getHint();

    String getLabel();

    int getPriority();

    String getSubtitle();

    String getTitle();

    Boolean isFlagSet(int i);

    Boolean isOptionSet(int i);
}
