/*
 * Capping evaluator for when no rule engine has been set up. It never reports a matching rule, so
 * nothing is capped. If the capping toggle is on, it also logs a warning naming the ad type and ad
 * space that were checked too early.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.collections.CollectionsKt;

public final class NoOpCappingEngine implements AdEvaluator {
    public static final NoOpCappingEngine INSTANCE = new NoOpCappingEngine();

    public static final String notInitializedMessage(AdType adType, String adSpace) {
        return "Engine not initialized, but trying to check capping of " + adType + ", adSpace " + adSpace;
    }

    @Override
    public final RuleMatchResult evaluate(AdType adType, String adSpace) {
        if (XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
            xMediatorLogger.warning_brL6HTI(CappingLogTags.tag, () -> notInitializedMessage(adType, adSpace));
        }
        // An empty match list is the same result a real engine gives when no rule would block the
        // ad.
        return new RuleMatchResult(CollectionsKt.emptyList());
    }
}
