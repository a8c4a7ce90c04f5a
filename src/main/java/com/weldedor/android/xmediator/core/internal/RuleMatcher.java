/*
 * Decides, for one request, whether a capping rule is in force, and logs each outcome. The target
 * is checked first. Conditions are then evaluated in list order through the metric resolver,
 * stopping at the first failure. The method returns MATCH or NO_MATCH.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Set;

/**
 * Evaluates a [RuleEntry] against the current ad request.
 *
 * A rule **matches** when:
 *  1. The request's `adType` and `adSpace` satisfy the rule's [CappingTarget].
 *  2. Every [CappingCondition] accepts the value its metric resolves to via the [MetricResolver].
 *
 */
public final class RuleMatcher {

    /**
     * Resolves each condition's metric to an AdResult. The constructor accepts only the
     * DefaultMetricResolver implementation.
     */
    public final MetricResolver metricResolver;

    public RuleMatcher(DefaultMetricResolver metricResolver) {
        this.metricResolver = metricResolver;
    }

    /**
     * For example, a target with adTypes {BANNER} and null adSpaces applies to a BANNER request
     * with a null adSpace. The same request against adSpaces {"home"} returns NO_MATCH before any
     * condition is resolved.
     */
    public final MatchResult matches(RuleEntry rule, AdType adType, String adSpace) {
        CappingTarget target = rule.target;
        Set<AdType> adTypes = target.adTypes;
        Set<String> adSpaces = target.adSpaces;
        // A null set targets everything; a restricted ad space set needs a non-null ad space to match.
        boolean applies = (adTypes == null || adTypes.contains(adType))
                && (adSpaces == null || (adSpace != null && adSpaces.contains(adSpace)));
        if (!applies) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(CappingLogTags.tag, () -> notApplicableMessage(rule, adType, adSpace));

            return MatchResult.NO_MATCH;
        }

        // This explicit shortcut logs at info. An empty list would also pass the loop vacuously,
        // but it would log a different message.
        if (rule.conditions.isEmpty()) {
            XMediatorLogger.INSTANCE.info_brL6HTI(CappingLogTags.tag, () -> unconditionalMatchMessage(rule));

            return MatchResult.MATCH;
        }

        // Once one condition fails, the metrics of the later conditions are never resolved.
        for (CappingCondition condition : rule.conditions) {
            // Metrics are resolved per condition, even when two conditions name the same metric.
            AdResult ruleResult = this.metricResolver.resolve(condition.metric);
            // The comparison is delegated to the resolved AdResult, which receives the condition's
            // configured value.
            if (ruleResult.matches(condition.value)) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(CappingLogTags.tag, () -> conditionMatchMessage(rule, condition, ruleResult));
            } else {
                // Failures log at info, while passing conditions log only at debug.
                XMediatorLogger.INSTANCE.info_brL6HTI(CappingLogTags.tag, () -> noMatchMessage(rule, condition, ruleResult));

                return MatchResult.NO_MATCH;
            }
        }

        XMediatorLogger.INSTANCE.info_brL6HTI(CappingLogTags.tag, () -> matchMessage(rule));

        return MatchResult.MATCH;
    }

    public static String unconditionalMatchMessage(RuleEntry rule) {
        return "Rule " + rule.name + " always applies by having no conditions";
    }

    public static String noMatchMessage(RuleEntry rule, CappingCondition condition, AdResult ruleResult) {
        return "Rule " + rule.name + " with metric " + condition.metric.id + " doesn't match " + ruleResult + " by " + condition.value;
    }

    public static String matchMessage(RuleEntry rule) {
        return "Rule " + rule.name + " matches.";
    }

    /**
     * The target is rendered through its toString, and a null adSpace prints as null.
     */
    public static String notApplicableMessage(RuleEntry rule, AdType adType, String adSpace) {
        return "Rule " + rule.name + " with target " + rule.target + " does not apply to " + adType + ", adSpace " + adSpace;
    }

    public static String conditionMatchMessage(RuleEntry rule, CappingCondition condition, AdResult ruleResult) {
        return "Condition of rule " + rule.name + " with metric " + condition.metric.id + " matches " + ruleResult + " by " + condition.value;
    }

}
