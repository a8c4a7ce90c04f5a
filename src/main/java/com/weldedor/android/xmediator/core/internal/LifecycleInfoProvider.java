/*
 * Reports the whole process's lifecycle as two string properties: whether the app is in the
 * foreground, and a coarse lifecycle status. The state is read from ProcessLifecycleOwner on every
 * call. The requested level is ignored, and initialize and close hold no resources.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Locale;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class LifecycleInfoProvider implements MemoryStatsSource {
    @Override
    public final Map<String, Object> collectProperties(MemoryTrimLevel level) {
        Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        Lifecycle.State resumed = Lifecycle.State.RESUMED;
        // Only RESUMED counts as foreground; a process that is started but not resumed reports
        // background.
        AppVisibility appVisibility = currentState.isAtLeast(resumed) ? AppVisibility.Foreground : AppVisibility.Background;
        LifecycleStatus lifecycleStatus;
        // The checks run from the highest state down, so STARTED maps to paused and CREATED to
        // created, while INITIALIZED and DESTROYED fall through to unknown.
        if (currentState.isAtLeast(resumed)) {
            lifecycleStatus = LifecycleStatus.RESUMED;
        } else if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycleStatus = LifecycleStatus.PAUSED;
        } else if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lifecycleStatus = LifecycleStatus.CREATED;
        } else {
            lifecycleStatus = LifecycleStatus.UNKNOWN;
        }
        Locale locale = Locale.US;
        String visibilityKey = LocaleStrings.toLower(locale, "LIFECYCLE_APP_VISIBILITY", locale);
        // Values are the enum names in lower case, for example "background" and "paused".
        String visibilityValue = appVisibility.name().toLowerCase(locale);
        Pair visibilityPair = TuplesKt.to(visibilityKey, visibilityValue);
        String statusKey = LocaleStrings.toLower(locale, "LIFECYCLE_STATUS", locale);
        String statusValue = lifecycleStatus.name().toLowerCase(locale);
        return MapsKt.mapOf(visibilityPair, TuplesKt.to(statusKey, statusValue));
    }

    @Override
    public final void initialize(Application application) {
    }

    @Override
    public final void close() {
    }
}
