/*
 * Decides which capping rules would block an ad type in an ad space. evaluate reads the current
 * rule entries, asks the matcher about each one and returns the names of the matches. It logs the
 * check and the outcome under the capping tag, passing the message text as lambdas so the logger
 * decides whether to build it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;

public final class RuleCappingEngine implements AdEvaluator {
    public final RuleMatcher matcher;
    public final CappingRuleSource rulesSource;

    public RuleCappingEngine(CappingRuleSource ruleSource, RuleMatcher ruleMatcher) {
        this.rulesSource = ruleSource;
        this.matcher = ruleMatcher;
    }

    public static final String checkMessage(AdType adType, String adSpace, List list) {
        return ListFormatter.appendWithSeparator(new StringBuilder("Engine will check ").append(adType).append(", adSpace ").append(adSpace)
                .append(" for rules "), list, '.');
    }

    public static final String noBlockMessage(AdType adType, String adSpace) {
        return "Engine wouldn't block " + adType + ", adSpace " + adSpace;
    }

    public static final String blockMessage(AdType adType, String adSpace, List list) {
        return ListFormatter.appendWithSeparator(new StringBuilder("Engine would block ").append(adType).append(", adSpace ").append(adSpace)
                .append(", by rules "), list, '.');
    }

    @Override
    public final RuleMatchResult evaluate(AdType adType, String adSpace) {
        // Entries are fetched on every call, so changes in the rule source apply to the next
        // evaluation.
        List<RuleEntry> rules = this.rulesSource.getEntries();
        XMediatorLogger xMediatorLogger = XMediatorLogger.INSTANCE;
        xMediatorLogger.debug_brL6HTI(CappingLogTags.tag, () -> checkMessage(adType, adSpace, rules));
        ArrayList<String> matchedRuleNames = new ArrayList<>();
        for (RuleEntry ruleEntry : rules) {
            // Only an exact MATCH counts; any other MatchResult leaves the rule out.
            if (this.matcher.matches(ruleEntry, adType, adSpace) == MatchResult.MATCH) {
                matchedRuleNames.add(ruleEntry.name);
            }
        }
        // Names keep the order of the rules. For example, of three rules where only the first and
        // third match, the result lists those two. An empty list means nothing would be blocked.
        RuleMatchResult ruleMatchResult = new RuleMatchResult(matchedRuleNames);
        if (matchedRuleNames.isEmpty()) {
            xMediatorLogger.info_brL6HTI(CappingLogTags.tag, () -> noBlockMessage(adType, adSpace));
        } else {
            xMediatorLogger.info_brL6HTI(CappingLogTags.tag, () -> blockMessage(adType, adSpace, matchedRuleNames));
        }
        return ruleMatchResult;
    }
}
