/*
 * Holds ad requests that were discarded during a load so that their instances can later be
 * reported as discarded. The instance-caching toggle gates both adding and reporting. addRules
 * maps each RuleDecision to its request, drops requests whose skip info says already loaded, and
 * appends the rest to a shared concurrent queue. setThreshold turns every queued request into a
 * DiscardedEntry priced at the given ecpm and hands the batch to the SdkConfig store. getAll and
 * findResult only log, so setThreshold is the only method here that reads the queue.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.collections.CollectionsKt;

public final class DiscardedInstanceCache implements RuleStore {
    public final SdkConfig sdkConfig;
    /**
     * addRules writes to this queue and setThreshold reads it, possibly from different threads.
     * Iteration is weakly consistent, so requests added during a report may or may not be
     * included.
     */
    public final ConcurrentLinkedQueue<WaterfallInstanceInfo> discardedQueue = new ConcurrentLinkedQueue<>();

    public DiscardedInstanceCache(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    public static final String addLogTag() {
        return "NeverConfigurationCacheService.add";
    }

    public static final String discardedAddMessage() {
        return "Won't add discarded instances, toggle is off.";
    }

    public static final String getAllLogTag() {
        return "NeverConfigurationCacheService.getAll";
    }

    public static final String popBestLogTag() {
        return "NeverConfigurationCacheService.popBest";
    }

    public static final String reportLogTag() {
        return "NeverConfigurationCacheService.reportDiscardedInstances";
    }

    public static final String reportNullEcpmMessage() {
        return "Won't report discarded instances, success ecpm is null.";
    }

    public static final String reportToggleOffMessage() {
        return "Won't report discarded instances, toggle is off.";
    }

    @Override
    public final List<StoredItem> getAll() {
        XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::getAllLogTag);
        // Always returns an empty list, whatever addRules has queued.
        return CollectionsKt.emptyList();
    }

    @Override
    public final boolean addRules(ArrayList items) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::addLogTag);
        // When the toggle is off, nothing is queued and the method returns false. That is the same
        // result as a batch that adds nothing.
        if (!XMediatorToggles.INSTANCE.isInstanceCachingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::discardedAddMessage);
            return false;
        }
        // Every element must be a RuleDecision, because any other type throws ClassCastException
        // at the cast below. The size argument only presizes the list.
        ArrayList<WaterfallInstanceInfo> mappedList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
        for (Object item : items) {
            WaterfallInstanceInfo request = ((RuleDecision) item).request;
            mappedList.add(request);
        }
        ArrayList<WaterfallInstanceInfo> filteredList = new ArrayList<>();
        for (WaterfallInstanceInfo request : mappedList) {
            // A request with no skip info compares null against ALREADY_LOADED, so it is kept.
            InstanceSkipInfo skipInfo = request.skipInfo;
            // Instances that were already loaded are not kept as discarded.
            if ((skipInfo != null ? skipInfo.reason : null) != LoadStatus.ALREADY_LOADED) {
                filteredList.add(request);
            }
        }
        // addAll returns true only if the queue changed. Example: three decisions where one is
        // ALREADY_LOADED add two requests and return true; a batch where all are already loaded
        // returns false.
        return discardedQueue.addAll(filteredList);
    }

    @Override
    public final RuleDecision findResult(Score data) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::popBestLogTag);
        // Never returns a decision, so callers always get null.
        return null;
    }

    /**
     * Reports every queued request as discarded at the success ecpm passed in as value. It returns
     * early, leaving the store untouched, when the toggle is off or value is null.
     */
    @Override
    public final void setThreshold(Float value) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::reportLogTag);
        if (!XMediatorToggles.INSTANCE.isInstanceCachingEnabled$com_weldedor_android_xmediator_core()) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::reportToggleOffMessage);
            return;
        }
        if (value == null) {
            XMediatorLogger.INSTANCE.debug_brL6HTI(InstanceCacheLogTag.tag, DiscardedInstanceCache::reportNullEcpmMessage);
            return;
        }

        SdkConfig sdkConfig = this.sdkConfig;
        ConcurrentLinkedQueue<WaterfallInstanceInfo> queue = discardedQueue;
        ArrayList<DiscardedEntry> entries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(queue, 10));
        WaterfallInstanceInfo request;
        while ((request = queue.poll()) != null) {
            InstanceConfig config = request.instance;
            // Each entry copies the instance config's id and key and takes the same ecpm. Example:
            // two queued requests with value 1.5 give two entries, both priced 1.5. Each request
            // is taken out of the queue, so it is reported once.
            DiscardedEntry result = new DiscardedEntry(config.id, value.floatValue(), config.getKey());
            entries.add(result);
        }
        // Sends one batch per call, so an empty queue still sends an empty list.
        sdkConfig.updateDiscarded(entries);
    }

}
