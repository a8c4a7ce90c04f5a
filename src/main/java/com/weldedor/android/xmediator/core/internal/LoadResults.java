/*
 * Converts internal per-instance load outcomes into the public LoadResult shape. It also folds
 * adapter-reported load or impression data into a successful outcome. toLoadResult walks the
 * AdapterInfo outcomes in order and maps each Failure, Success or Unused to the matching
 * InstanceResult. It then wraps them with the lifecycle id, the request id, the origin's value and
 * the extras.
 * applyLoadInfo and applyImpressionInfo return a copy of a Success only when an eCPM was reported,
 * and otherwise return the same instance. The describe methods build the debug messages logged
 * when a reported sub-network replaces the stored one.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.InstanceInformation;
import com.drabenex.xmediator.core.api.entities.InstanceResult;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class LoadResults {

    public static final LoadResult toLoadResult(AdapterInfo adapterInfo) {

        String requestId = adapterInfo.requestId;
        Iterable<AdapterResult> instanceResults = adapterInfo.instanceResults;
        // collectionSizeOrDefault presizes the list to the iterable's size when it is a
        // Collection, and to 10 otherwise. The results keep the input order.
        List<InstanceResult> results = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(instanceResults, 10));

        for (AdapterResult outcome : instanceResults) {
            InstanceResult result;
            if (outcome instanceof AdapterResult.Failure) {
                AdapterResult.Failure failure = (AdapterResult.Failure) outcome;
                AdapterInformation descriptor = failure.getInformation();
                // Every branch builds InstanceInformation the same way, from the descriptor's id,
                // name, network and ecpm. Here the descriptor's ecpm is used, not the outcome's.
                InstanceInformation information = new InstanceInformation(
                        descriptor.id, descriptor.name, descriptor.network, descriptor.ecpm);
                result = new InstanceResult.Failure(information, failure.getLatency(), failure.getError());
            } else if (outcome instanceof AdapterResult.Success) {
                AdapterResult.Success success = (AdapterResult.Success) outcome;
                AdapterInformation descriptor = success.getInformation();
                InstanceInformation information = new InstanceInformation(
                        descriptor.id, descriptor.name, descriptor.network, descriptor.ecpm);
                // A Success result carries the outcome's own ecpm next to the descriptor's, plus
                // the mapping id and displayName().
                result = new InstanceResult.Success(information, success.getLatency(), success.subNetwork,
                        success.creativeId, success.ecpm, success.mapping.id, success.getDisplayName());
            } else {
                // Any other subtype throws NoWhenBranchMatchedException, so a new AdapterResult
                // subtype needs its own branch here.
                if (!(outcome instanceof AdapterResult.Unused)) {
                    throw new NoWhenBranchMatchedException();
                }

                AdapterInformation descriptor = ((AdapterResult.Unused) outcome).getInformation();
                InstanceInformation information = new InstanceInformation(
                        descriptor.id, descriptor.name, descriptor.network, descriptor.ecpm);
                result = new InstanceResult.Unused(information);
            }

            results.add(result);
        }

        // Only the origin's value string is forwarded, not the origin object.
        String origin = adapterInfo.origin.value;
        Map<String, Object> extras = adapterInfo.extras;

        return new LoadResult(adapterInfo.lifecycle.id, requestId, results, origin, extras);
    }

    /**
     * When info has no eCPM, the original success comes back unchanged, even if a sub-network was
     * reported. When it has one, the sub-network is the reported_sub_network extra if that is a
     * String, and the success's own otherwise. For example, eCPM 1.5 with the extra "x" gives a
     * copy carrying 1.5 and "x".
     */
    public static final AdapterResult.Success applyImpressionInfo(AdapterResult.Success success, AdapterImpressionInfo info) {
        Float ecpm = info.getEcpm();
        if (ecpm != null) {
            float reportedEcpm = ecpm;
            String subNetwork = null;
            if (info.getExtras().get("reported_sub_network") instanceof String) {
                // The message is passed as a lambda, so describeImpressionSubNetwork runs only
                // when the logger invokes it.
                XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceLogTag.tag,
                        () -> describeImpressionSubNetwork(success, info));
                Object reported = info.getExtras().get("reported_sub_network");
                // The extra was already seen as a String on the check above, so subNetwork ends up
                // as that string.
                if (reported instanceof String) {
                    subNetwork = (String) reported;
                }
            } else {
                subNetwork = success.subNetwork;
            }

            return success.copy(success.getInformation(), success.getLatency(), subNetwork, success.creativeId, reportedEcpm, success.mapping);
        }
        return success;
    }

    /**
     * The reported_ecpm extra is parsed through toString and toFloatOrNull. A Float 2.0 and a
     * String "2.0" both give 2.0, while "abc", a missing key or null extras give null and return
     * success unchanged.
     */
    public static final AdapterResult.Success applyLoadInfo(AdapterResult.Success success, AdapterLoadInfo info) {
        Float reportedEcpm = null;
        Map<String, Object> extras = info.getExtras();
        // getExtras() may be null on load info, so it is checked here; applyImpressionInfo reads
        // its extras without a check.
        if (extras != null) {
            Object value = extras.get("reported_ecpm");
            if (value != null) {
                reportedEcpm = StringsKt.toFloatOrNull(value.toString());
            }
        }

        if (reportedEcpm != null) {
            float ecpm = reportedEcpm;
            String subNetwork;
            // A non-null sub-network reported at load replaces the stored one and logs the
            // replacement; a null keeps the stored one.
            if (info.getSubNetwork() != null) {
                XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceLogTag.tag,
                        () -> describeLoadSubNetwork(success, info));
                subNetwork = info.getSubNetwork();
            } else {
                subNetwork = success.subNetwork;
            }

            String creativeId = info.getCreativeId();
            // The creative id falls back to the existing one when the adapter reports none.
            return success.copy(success.getInformation(), success.getLatency(), subNetwork,
                    creativeId == null ? success.creativeId : creativeId, ecpm, success.mapping);
        }
        return success;
    }

    /**
     * Shows null as the reported value when the extra is missing or is not a String.
     */
    public static final String describeImpressionSubNetwork(AdapterResult.Success success, AdapterImpressionInfo info) {
        Object reported = info.getExtras().get("reported_sub_network");
        return "subNetwork=" + success.subNetwork + " was replaced by reported_sub_network="
                + (reported instanceof String ? (String) reported : null);
    }

    public static final String describeLoadSubNetwork(AdapterResult.Success success, AdapterLoadInfo info) {
        return "subNetwork=" + success.subNetwork + " was replaced by reported_sub_network=" + info.getSubNetwork();
    }

}
