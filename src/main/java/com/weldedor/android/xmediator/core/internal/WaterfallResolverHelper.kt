/*
 * Tracks how one waterfall's instances resolve and builds an ordered list of per-instance results.
 * Instances are queued in configuration order with no skip info. findCachedInstance asks the rule
 * store for a better stored result, when the caching toggles allow it. handleLoadError always
 * records a failure, and it keeps already-loaded, cache-usable instances as successes.
 * addInstanceResult records loads. A late success can replace an earlier failure and turn the
 * instance in flight in currentInstance into a skipped result.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.collections.ArrayDeque
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job

internal class WaterfallResolverHelper(
    waterfallContext: WaterfallConfig,
    private val logger: RuleStore,
) {
    private val adUnitId = waterfallContext.context.adUnitId
    private val waterfallId = waterfallContext.waterfallId
    private val placementKey = waterfallContext.context.placement.placementKey

    private val pendingInstances = ArrayDeque<WaterfallInstanceInfo>(
        waterfallContext.instances.map {
            WaterfallInstanceInfo(instance = it, skipInfo = null)
        }
    )

    private val successfulInstances: MutableList<WaterfallInstanceInfo> = mutableListOf()

    internal val results = mutableListOf<AdapterResult>()

    private var pendingResult: LoadResult2.Loaded? = null

    private val jobsByKey = ConcurrentHashMap<String, Job>()
    internal val currentInstance: AtomicReference<WaterfallState?> = AtomicReference(null)

    /**
     * The toggles are checked before the null check, so caching that is switched off wins. In
     * X3M-only mode, a null input or any non-X3M network returns null. Otherwise the store is
     * searched with a Score built from the instance's bid and priority.
     */
    internal fun findCachedInstance(waterfallInstance: WaterfallInstanceInfo?): WaterfallInstanceInfo? {
        if (!XMediatorToggles.isInstanceCachingEnabled) return null
        if (XMediatorToggles.isInstanceCachingX3MOnlyEnabled &&
            waterfallInstance?.instance?.network != AdNetwork.X3M
        ) {
            return null
        }
        if (waterfallInstance == null) return null
        val result =
            logger.findResult(
                Score(
                    waterfallInstance.instance.bid,
                    waterfallInstance.instance.priority,
                )
            )?.request
        XMediatorLogger.debug(Category.waterfall) {
            "Instance cache -> find: " +
                "${result?.instance?.key}/${result?.instance?.bid} " +
                "better than ${waterfallInstance.instance.key}/${waterfallInstance.instance.bid})"
        }
        return result
    }

    internal fun handleLoadError(failure: LoadResult2.Failed) {
        var failedInstance = failure.instance
        // An ALREADY_LOADED request failure means the adapter already holds an ad. If caching of
        // these is enabled and the instance may use the cache, the instance is kept as a success.
        if (XMediatorToggles.isInstanceCachingAlreadyLoadedEnabled &&
            failure.error is AdapterLoadError.RequestFailed &&
            failure.error.errorName == "ALREADY_LOADED" &&
            failedInstance.instance.shouldUseCache
        ) {
            // An existing skip reason is kept; ALREADY_LOADED is attached only when none is set.
            if (failedInstance.skipInfo == null) {
                failedInstance = WaterfallInstanceInfo(
                    instance = failedInstance.instance,
                    skipInfo = InstanceSkipInfo(
                        waterfallId = waterfallId,
                        adUnitId = adUnitId,
                        placementKey = placementKey,
                        reason = LoadStatus.ALREADY_LOADED,
                    )
                )
            }
            successfulInstances.add(failedInstance)
        }

        // This runs even when the instance was just kept as a success. It uses the original
        // instance's information, not the rewritten copy.
        results.add(
            AdapterResult.Failure(
                information = failure.instance.information,
                latency = failure.latency,
                error = failure.error.toInstanceError(),
                responseLatency = null,
            )
        )
    }

    internal fun addInstanceResult(loaded: LoadResult2.Loaded, timestamp: Long) {
        // A load from the instance currently in flight is simply appended.
        val current = currentInstance.get()
        if (current != null && InstanceMatcher.matches(
                waterfallInstance = current.waterfallInstance,
                responseInstance = loaded.instance,
                placementKey = placementKey
            )
        ) {
            results += loaded.toInstanceResult()
            return
        }

        // A late load can only overwrite an earlier Failure with the same key. When caching is on,
        // the placement key must also match, and the helper's own placement key is used when
        // skipInfo has none. Matching Success entries are passed over and the scan continues.
        for (i in results.indices) {
            val result = results[i]
            val match = if (XMediatorToggles.isInstanceCachingEnabled) {
                "${loaded.instance.instance.id}${loaded.instance.skipInfo?.placementKey ?: placementKey}" ==
                    "${result.information.key}${result.information.skipInfo?.placementKey ?: placementKey}"
            } else {
                loaded.instance.instance.id == result.information.key
            }
            if (match && result is AdapterResult.Failure) {
                // The failure's latency is kept, not the load's. The ongoing instance is then
                // marked skipped with the elapsed time, for example 1450 − 1000 = 450 ms, and
                // cleared.
                results[i] = loaded.toInstanceResult().copy(latency = result.latency)
                val ongoing = currentInstance.get()
                if (ongoing != null) {
                    results += AdapterResult.Failure(
                        information = ongoing.waterfallInstance.information,
                        latency = (timestamp - ongoing.startTime).milliseconds,
                        error = InstanceError.Skipped("previous_instance_loaded"),
                        responseLatency = null
                    )
                    currentInstance.set(null)
                }
                return
            }
        }

        // This is reached when nothing in flight matches and no earlier failure with the same key
        // exists.
        XMediatorLogger.debug(Category.waterfall) { "adding success instance without current instance" }
        results += loaded.toInstanceResult()
    }
}
