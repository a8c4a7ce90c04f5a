/*
 * Immutable pair of a session report and a purchases report; toString embeds each report's own
 * string form.
 */
package com.weldedor.android.xmediator.core.internal;

public final class BehavioralStatsReport {
    public final SessionStatsReport sessionReport;
    public final PurchasesStatsReport purchasesReport;

    public BehavioralStatsReport(SessionStatsReport sessionReport, PurchasesStatsReport purchasesReport) {
        this.sessionReport = sessionReport;
        this.purchasesReport = purchasesReport;
    }

    @Override
    public final String toString() {
        return "BehavioralStatsReport(sessionReport=" + this.sessionReport + ", purchasesReport=" + this.purchasesReport + ")";
    }
}
