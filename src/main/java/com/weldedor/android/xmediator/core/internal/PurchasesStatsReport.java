/*
 * Keeps the list of purchase statistics it was given, as is. toString wraps the formatted list in
 * PurchasesStatsReport(purchases= and a closing parenthesis.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public final class PurchasesStatsReport {
    public final List<PurchasesStats> purchases;

    public PurchasesStatsReport(List<PurchasesStats> list) {
        this.purchases = list;
    }

    @Override
    public final String toString() {
        return ListFormatter.appendWithSeparator(new StringBuilder("PurchasesStatsReport(purchases="), this.purchases, ')');
    }
}
