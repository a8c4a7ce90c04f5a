/*
 * Picks an ad consent rule when the candidate rules for its contexts outscore a target.
 * selectFirstRule tries the consents in turn through selectRule. selectRule takes one candidate
 * for each listed context from a private copy of the candidate map, sums the weights of the taken
 * candidates for each priority and compares the best sum with the target score scaled by the
 * consent's weight. A null target is instead settled by the required flag and the bypass check.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class RuleSelector {
    public final Function0<Boolean> bypassCheck;

    public RuleSelector(Function0<Boolean> bypassCheck) {
        this.bypassCheck = bypassCheck;
    }

    public static final String selectedRuleMessage(AdConfig.AdConsent adConsent, Score groupScore, Score targetScore) {
        return "Selected rule: " + adConsent + " because " + groupScore + " > " + targetScore;
    }

    public static final String discardedRuleMessage(AdConfig.AdConsent adConsent, Score groupScore, Score targetScore) {
        return "Discarded rule: " + adConsent + " because " + groupScore + " <= " + targetScore;
    }

    public static final String targetNullMessage() {
        return "Target instance value is null";
    }

    public static final String tryingRuleMessage(AdConfig.AdConsent adConsent) {
        return "Trying to fill rule: " + adConsent;
    }

    /**
     * Returns the first consent that selectRule accepts, or null when the list is empty or none
     * passes. Every attempt starts from the caller's unchanged map, because selectRule consumes
     * only its own copies.
     */
    public final AdConfig.AdConsent selectFirstRule(List<AdConfig.AdConsent> list, Score score, LinkedHashMap<AdContext, List<AdEvent.CandidateRule>> candidatesByContext) {
        for (AdConfig.AdConsent adConsent : list) {
            RuleLogger.logDebug("IAFRuleSelector", () -> tryingRuleMessage(adConsent));
            AdConfig.AdConsent selectedRule = selectRule(adConsent, score, candidatesByContext);
            if (selectedRule != null) {
                return selectedRule;
            }
        }
        return null;
    }

    public final AdConfig.AdConsent selectRule(AdConfig.AdConsent adConsent, Score score, LinkedHashMap<AdContext, List<AdEvent.CandidateRule>> candidatesByContext) {
        // A consent with no contexts, or whose first context has no candidates, is rejected before
        // anything is copied.
        AdContext adContext = (AdContext) CollectionsKt.firstOrNull((List) adConsent.contexts);
        if (adContext == null) {
            return null;
        }
        List<AdEvent.CandidateRule> firstContextRules = candidatesByContext.get(adContext);
        if (firstContextRules == null || firstContextRules.isEmpty()) {
            return null;
        }
        // Mutable copies, so each context hands out its candidates one at a time.
        LinkedHashMap<AdContext, List<AdEvent.CandidateRule>> activeRulesByContext = new LinkedHashMap<>(MapsKt.mapCapacity(candidatesByContext.size()));
        for (Map.Entry<AdContext, List<AdEvent.CandidateRule>> entry : candidatesByContext.entrySet()) {
            activeRulesByContext.put(entry.getKey(), CollectionsKt.toMutableList((Collection<AdEvent.CandidateRule>) entry.getValue()));
        }
        // Walks the consent's contexts in order and removes the next unused candidate for each. A
        // context listed twice yields its first candidate and then its second, and a context that
        // has run out is skipped.
        ArrayList takenRules = new ArrayList();
        Iterator it = adConsent.contexts.iterator();
        while (it.hasNext()) {
            List<AdEvent.CandidateRule> list = activeRulesByContext.get((AdContext) it.next());
            if (list != null && !list.isEmpty()) {
                AdEvent.CandidateRule candidateRule = CollectionsKt.removeFirstOrNull(list);
                if (candidateRule != null) {
                    takenRules.add(candidateRule);
                }
            }
        }
        if (takenRules.isEmpty()) {
            return null;
        }
        // With no target, a consent that is required, or any consent while the bypass check
        // returns true, yields null. Otherwise the consent is accepted without scoring.
        if (score == null) {
            RuleLogger.logWarning("IAFRuleSelector", RuleSelector::targetNullMessage);
            if (adConsent.required || this.bypassCheck.invoke().booleanValue()) {
                return null;
            }
            return adConsent;
        }
        // Groups the taken candidates by their rule's priority, in first-seen order, and sums each
        // group's weights. For example, priorities 1, 1, 2 with weights 0.5, 0.3, 0.4 give
        // Score(0.8, 1) and Score(0.4, 2).
        LinkedHashMap rulesByPriority = new LinkedHashMap();
        Iterator it2 = takenRules.iterator();
        while (it2.hasNext()) {
            Object element = it2.next();
            Integer priority = ((AdEvent.CandidateRule) element).rule.config.priority;
            Object obj = rulesByPriority.get(priority);
            if (obj == null) {
                obj = new ArrayList();
                rulesByPriority.put(priority, obj);
            }
            ((List) obj).add(element);
        }
        ArrayList<Score> groupScores = new ArrayList<>(rulesByPriority.size());
        Iterator it3 = rulesByPriority.entrySet().iterator();
        while (it3.hasNext()) {
            Map.Entry entry = (Map.Entry) it3.next();
            int priority = ((Number) entry.getKey()).intValue();
            Iterable candidates = (List) entry.getValue();
            ArrayList<Float> weights = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(candidates, 10));
            for (Object candidate : candidates) {
                weights.add(Float.valueOf(((AdEvent.CandidateRule) candidate).rule.weight));
            }
            groupScores.add(new Score(CollectionsKt.sumOfFloat(weights), priority));
        }
        Score groupScore = CollectionsKt.maxOrNull(groupScores);
        if (groupScore == null) {
            return null;
        }
        // For example, a target value of 2.0 with a consent weight of 0.5 gives a value of 1.0,
        // keeping the target's priority.
        Score targetScore = new Score(score.value * adConsent.weight, score.priority);
        // The best group must beat the target strictly, so a tie discards the consent.
        if (groupScore.compareTo(targetScore) > 0) {
            RuleLogger.logDebug("IAFRuleSelector", () -> selectedRuleMessage(adConsent, groupScore, targetScore));
            return adConsent;
        }
        RuleLogger.logDebug("IAFRuleSelector", () -> discardedRuleMessage(adConsent, groupScore, targetScore));
        return null;
    }
}
