package com.weldedor.android.xmediator.core.internal;

import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component.AdRepositoryMetricsCardView;

import java.util.List;

public final class MetricsListKt {
    public static void addMetric(String label, String value, List list) {
        // The list must be mutable. label and value are passed to Metric in that order.
        list.add(new AdRepositoryMetricsCardView.Entry.Metric(label, value));
    }
}
