/*
 * Evaluates capping rules for an ad type and key string. When the capping toggle is on it
 * delegates to the rule engine held by DebuggingSuiteContainer; otherwise it uses a no-op engine.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

public final class CappingAdProvider implements AdEvaluator {
    @Override
    public final RuleMatchResult evaluate(AdType adType, String adSpace) {
        // A null adType throws NullPointerException; adSpace is passed on unchecked.
        adType.getClass();
        return (XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core()
                ? DebuggingSuiteContainer.ruleCappingEngine.getValue()
                : NoOpCappingEngine.INSTANCE
        ).evaluate(adType, adSpace);
    }
}
