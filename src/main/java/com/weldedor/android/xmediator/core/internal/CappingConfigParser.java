/*
 * Turns capping rule DTOs into rule entries. parseRules walks the list and hands each item to
 * parseRule, which checks the target with parseTarget and the conditions with
 * parseWaterfallMatchers. Each condition is built from parseMetricCondition (metric lookup, then
 * parsePeriod, then an optional parseMatcher) together with parseOperator. Every helper rejects by
 * logging under the capping-parser tag and returning null, and each caller passes that null
 * upward, so one bad piece discards its whole rule but never the other rules. All methods are
 * static and keep no state, and log text is handed over as Function0 suppliers rather than built
 * strings.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class CappingConfigParser {

    /**
     * Returns an empty list, never null, when parsing is skipped. Otherwise the result keeps input
     * order but can be shorter than the input, or empty, because rejected rules are dropped with
     * only a log line.
     */
    public static List<RuleEntry> parseRules(List<CappingRuleDto> rulesDto) {
        // Rules are only parsed when capping is enabled and rules were provided
        if (!XMediatorToggles.INSTANCE.isCappingEnabled$com_weldedor_android_xmediator_core() || rulesDto == null) {
            XMediatorLogger.INSTANCE.info_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Capping is either disabled or rules are null";
                }
            });
            return CollectionsKt.emptyList();
        }

        List<RuleEntry> result = new ArrayList<>();
        for (CappingRuleDto dto : rulesDto) {
            RuleEntry entry = parseRule(dto);
            if (entry != null) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Checks the target first, then the conditions, and returns null if either fails; dto itself
     * must be non-null. An empty condition list is accepted and gives a rule with no conditions,
     * because parseWaterfallMatchers returns an empty list for it.
     */
    public static RuleEntry parseRule(final CappingRuleDto dto) {
        CappingTarget target = parseTarget(dto.getTarget());
        if (target == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Rule " + dto.getId() + " has invalid target. Will be ignored";
                }
            });
            return null;
        }

        List<CappingCondition> whenConditions = parseWaterfallMatchers(dto.getConditions());
        if (whenConditions == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Rule " + dto.getId() + " has null or invalid conditions";
                }
            });
            return null;
        }

        return new RuleEntry(dto.getId(), target, whenConditions);
    }

    /**
     * Ad type strings that AdType.Companion.parse rejects are logged and skipped instead of
     * rejecting the target, so two strings of which one fails give a one-element set. A target is
     * refused only when it or both lists are absent, or when neither yields a non-empty set.
     */
    public static CappingTarget parseTarget(final TargetDto targetDto) {
        if (targetDto == null) return null;
        Set<AdType> adTypes = null;
        if (targetDto.getAdTypes() != null) {
            List<String> list = targetDto.getAdTypes();
            List<AdType> adTypesList = new ArrayList<>();
            for (String adTypeStr : list) {
                AdType adType = AdType.Companion.parse(adTypeStr);
                if (adType == null) {
                    XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                        @Override
                        public String invoke() {
                            return "Unknown adType in target: " + adTypeStr;
                        }
                    });
                }
                if (adType != null) {
                    adTypesList.add(adType);
                }
            }
            // toSet also collapses duplicates; the set is empty, not null, when every string
            // failed to parse.
            adTypes = CollectionsKt.toSet(adTypesList);
        }

        Set<String> adSpaces = targetDto.getAdSpaces() != null ? CollectionsKt.toSet(targetDto.getAdSpaces()) : null;

        // This check covers fields that are missing entirely; the check below covers fields that
        // are present but empty.
        if (adTypes == null && adSpaces == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Target has both adTypes and adSpaces as null";
                }
            });
            return null;
        }

        // Example: adTypes ["x"] that fails to parse plus adSpaces [] is rejected here, while the
        // same adTypes with a non-empty adSpaces list is accepted and keeps an empty adTypes set.
        boolean hasAdTypes = adTypes != null && !adTypes.isEmpty();
        boolean hasAdSpaces = adSpaces != null && !adSpaces.isEmpty();
        if (!hasAdTypes && !hasAdSpaces) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Target has no valid elements in adTypes or adSpaces";
                }
            });
            return null;
        }

        // Either set may be null or empty here, but at least one is non-empty.
        return new CappingTarget(adTypes, adSpaces);
    }

    /**
     * All-or-nothing: a null element, an unknown metric, a bad timespan or matcher, or an unknown
     * operator returns null for the whole list, and parseRule then drops the rule, as does an absent
     * list. An empty input gives an empty list.
     */
    public static ArrayList<CappingCondition> parseWaterfallMatchers(List<AdCondition> matcherDtos) {
        if (matcherDtos == null) return null;
        ArrayList<CappingCondition> exprs = new ArrayList<>();
        for (AdCondition condDto : matcherDtos) {
            if (condDto == null) {
                XMediatorLogger.INSTANCE.info_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "Rule contains unknown condition type, rejecting entire rule";
                    }
                });
                return null;
            }

            // parseMetricCondition logs its own failures, so this just stops and passes the null
            // up.
            AdRequest4 metric = parseMetricCondition(condDto.getMetric());
            if (metric == null) return null;

            // The condition's value goes through unchanged as the threshold.
            CappingCondition.Operator.Threshold op = parseOperator(condDto.getOperator(), condDto.getThreshold());
            if (op == null) return null;

            exprs.add(new CappingCondition(metric, op));
        }
        return exprs;
    }

    /**
     * Scans CappingMetric.entries in order and takes the first key that matches. It then requires
     * a valid period. A null matcher DTO is allowed and yields a metric with no filter, but a
     * matcher that is present and invalid rejects the condition, as does an absent metric.
     */
    public static AdRequest4 parseMetricCondition(final MetricConditionDto dto) {
        if (dto == null) return null;
        // Metric names are matched case-insensitively
        String metricName = dto.getMetric();
        CappingMetric def = null;
        for (CappingMetric candidate : CappingMetric.entries) {
            if (StringsKt.equals(candidate.key, metricName, true)) {
                def = candidate;
                break;
            }
        }
        if (def == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "Unknown metric: " + dto.getMetric();
                }
            });
            return null;
        }

        // parsePeriod logs its own failures.
        final CapLifetime period = parsePeriod(dto.getTimespan());
        if (period == null) return null;

        if (dto.getMatcher() == null) {
            return new AdRequest4(def, period, null);
        } else {
            final PropertyValue matcher = parseMatcher(dto.getMatcher());
            if (matcher == null) {
                XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "Invalid matcher for metric: " + dto.getMetric();
                    }
                });
                return null;
            }
            return new AdRequest4(def, period, matcher);
        }
    }

    /**
     * The timespan is lowercased with Locale.ROOT so that matching does not depend on the device
     * locale. "seconds" needs a positive period: a period of 60 gives a RollingWindow of 60
     * seconds, and 0, a negative value or null gives null. An absent timespan gives null.
     */
    public static CapLifetime parsePeriod(TimespanDto tsDto) {
        if (tsDto == null || tsDto.getTimespan() == null) return null;
        switch (tsDto.getTimespan().toLowerCase(Locale.ROOT)) {
            case "lifetime":
                return CapLifetime.Lifetime.INSTANCE;
            case "current_session":
                return CapLifetime.Session.INSTANCE;
            case "seconds":
                if (tsDto.getPeriod() != null && tsDto.getPeriod() > 0L) {
                    long seconds = tsDto.getPeriod().longValue();
                    // The Kotlin Duration is carried in its long form, which is what RollingWindow
                    // receives here.
                    long duration = DurationKt.toDuration(seconds, DurationUnit.SECONDS);
                    return new CapLifetime.RollingWindow(duration);
                }
                final TimespanDto dto = tsDto;
                XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "Invalid period value: " + dto.getPeriod() + " for timespan: " + dto.getTimespan();
                    }
                });
                return null;
            default:
                final TimespanDto dto2 = tsDto;
                XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "Unknown timespan: " + dto2.getTimespan();
                    }
                });
                return null;
        }
    }

    /**
     * Returns null for null input without logging. Unlike parseTarget, a matcher whose adTypes
     * list is present but yields no valid type, including an empty list, is rejected outright.
     * adSpaces and skus are copied into sets without any checks.
     */
    public static PropertyValue parseMatcher(AdFilterDto matcherDto) {
        if (matcherDto == null) {
            return null;
        }

        Set<AdType> adTypes = null;
        if (matcherDto.getAdTypes() != null) {
            Iterable<String> iterable = matcherDto.getAdTypes();
            List<AdType> adTypesList = new ArrayList<>();
            for (String s : iterable) {
                AdType adType = AdType.Companion.parse(s);
                if (adType == null) {
                    XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                        @Override
                        public String invoke() {
                            return "Unknown adType in matcher: " + s;
                        }
                    });
                }
                if (adType != null) {
                    adTypesList.add(adType);
                }
            }
            adTypes = CollectionsKt.toSet(adTypesList);
        }

        // Example: adTypes [] together with non-empty skus is still rejected here, because an
        // explicitly given adTypes list must contain at least one valid type.
        if (matcherDto.getAdTypes() != null && (adTypes == null || adTypes.isEmpty())) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                @Override
                public String invoke() {
                    return "All adTypes in matcher are invalid";
                }
            });
            return null;
        }

        Set<String> adSpaces = null;
        if (matcherDto.getAdSpaces() != null) {
            List<String> list = matcherDto.getAdSpaces();
            adSpaces = CollectionsKt.toSet(list);
        }

        Set<String> skus = null;
        if (matcherDto.getSkus() != null) {
            List<String> list = matcherDto.getSkus();
            skus = CollectionsKt.toSet(list);
        }

        // Past the check above, hasAdTypes is true exactly when the DTO supplied adTypes.
        boolean hasAdTypes = adTypes != null && !adTypes.isEmpty();
        boolean hasAdSpaces = adSpaces != null && !adSpaces.isEmpty();
        boolean hasSkus = skus != null && !skus.isEmpty();

        // When another field qualifies, empty adSpaces or skus sets are passed on as they are.
        if (hasAdTypes || hasAdSpaces || hasSkus) {
            return new PropertyValue(adTypes, adSpaces, skus);
        }

        XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
            @Override
            public String invoke() {
                return "ConditionMatcher has no valid fields";
            }
        });
        return null;
    }

    /**
     * Matches two-letter codes in any case: "ne" maps to NEQ, "ge" to GTE and "le" to LTE, and
     * value is stored as given. Anything else is logged and returns null; so does an absent opStr,
     * without a log line.
     */
    public static CappingCondition.Operator.Threshold parseOperator(final String opStr, final double value) {
        if (opStr == null) return null;
        switch (opStr.toLowerCase(Locale.ROOT)) {
            case "eq":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.EQ, value);
            case "ne":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.NEQ, value);
            case "gt":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.GT, value);
            case "ge":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.GTE, value);
            case "lt":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.LT, value);
            case "le":
                return new CappingCondition.Operator.Threshold(ComparisonOperator.LTE, value);
            default:
                XMediatorLogger.INSTANCE.warning_brL6HTI(ConditionLogTags.logTag, new Function0<String>() {
                    @Override
                    public String invoke() {
                        return "Unknown operator: " + opStr;
                    }
                });
                return null;
        }
    }
}
