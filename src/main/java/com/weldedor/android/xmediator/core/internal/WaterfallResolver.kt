package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs one waterfall: its instances in order, each through a WaterfallResolveLambda, until one
 * loads. An instance's adapter comes from createAdapter and gets loadTimeout to load; what each
 * instance gave is kept by the helper, and the instances after the one that loaded are Unused.
 */
internal class WaterfallResolver(
    val waterfallResolverHelper: WaterfallResolverHelper,
    val timeProvider: ElapsedTimeProvider,
    private val ruleStore: RuleStore,
    private val loadTimeout: Duration,
    private val createAdapter: suspend (InstanceConfig) -> Either<AdapterLoadError, Loadable>,
) {
    private val processor = LoadableProcessor()

    /** The instance that loaded, once one has. */
    var loaded: LoadResult2.Loaded? = null
        private set

    /** Every instance's outcome in waterfall order. */
    suspend fun resolveAll(instances: List<InstanceConfig>): List<AdapterResult> {
        val waiting = ArrayDeque(instances.map { WaterfallInstanceInfo(it, null) })
        while (loaded == null && waiting.isNotEmpty()) {
            WaterfallResolveLambda(this, waiting.removeFirst())()
        }
        // The instances left untried are kept as discarded, priced at the eCPM that won.
        ruleStore.addRules(ArrayList(waiting.map { RuleDecision(it) }))
        ruleStore.setThreshold(loaded?.toInstanceResult()?.ecpm)
        return waterfallResolverHelper.results + waiting.map { AdapterResult.Unused(it.information) }
    }

    suspend fun resolve(request: WaterfallInstanceInfo) {
        val startedAt = timeProvider.getNowMillis()
        val outcome = when (val adapter = createAdapter(request.instance)) {
            is Either.Error -> adapter
            is Either.Success -> load(adapter.value)
        }
        val latency = (timeProvider.getNowMillis() - startedAt).milliseconds
        when (outcome) {
            is Either.Error -> waterfallResolverHelper.handleLoadError(LoadResult2.Failed(request, latency, outcome.error))
            is Either.Success -> {
                val result = LoadResult2.Loaded(request, latency, outcome.value.first, outcome.value.second)
                loaded = result
                waterfallResolverHelper.addInstanceResult(result, timeProvider.getNowMillis())
            }
        }
    }

    /** A load that outlasts loadTimeout fails with TIMEOUT, and its adapter is destroyed. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun load(loadable: Loadable): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> =
        withTimeoutOrNull(loadTimeout) {
            suspendCoroutineUninterceptedOrReturn<Any?> { processor.process(loadable, it) }
        } as Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>?
            ?: AdapterLoadError.RequestFailed(errorName = "TIMEOUT", message = "No load within $loadTimeout").error()
}
