package com.weldedor.android.xmediator.core.internal;

import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component.AdRepositoryMetricsCardView;

import java.util.List;

public final class MetricsListKt {
    public static void addMetric(String str, String str2, List list) {
        // The list must be mutable. str and str2 are passed to Metric in that order.
        list.add(new AdRepositoryMetricsCardView.Entry.Metric(str, str2));
    }
}
