/*
 * Holds behavioral stats reports keyed by Long in one map and last-session reports keyed by String
 * in an insertion-ordered map, with a toString that prints both.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;
import java.util.Map;

public final class BehavioralStatsReportTimeSeries {
    public final Map<Long, BehavioralStatsReport> reports;
    public final LinkedHashMap<String, BehavioralStatsReport> lastSessionReports;

    public BehavioralStatsReportTimeSeries(Map<Long, BehavioralStatsReport> reports, LinkedHashMap<String, BehavioralStatsReport> lastSessionReports) {
        this.reports = reports;
        this.lastSessionReports = lastSessionReports;
    }

    @Override
    public final String toString() {
        // Prints each map through its own toString, so the output grows with the number of
        // reports.
        return "BehavioralStatsReportTimeSeries(reports=" + this.reports + ", lastSessionReports=" + this.lastSessionReports + ")";
    }
}
