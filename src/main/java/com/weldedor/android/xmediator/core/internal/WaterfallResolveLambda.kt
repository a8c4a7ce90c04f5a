/*
 * Stores the request as the shared current waterfall state, stamped with the resolver's current
 * time, then resolves it.
 */
package com.weldedor.android.xmediator.core.internal

internal class WaterfallResolveLambda(
    private val resolver: WaterfallResolver,
    private val request: WaterfallInstanceInfo,
) {

    suspend operator fun invoke() {
        resolver.waterfallResolverHelper.currentInstance.set(
            WaterfallState(
                request,
                resolver.timeProvider.getNowMillis(),
            ),
        )
        // Resolves what the holder holds now, which differs if another caller set it meanwhile.
        resolver.waterfallResolverHelper.currentInstance.get()?.let { resolver.resolve(it.waterfallInstance) }
    }
}
