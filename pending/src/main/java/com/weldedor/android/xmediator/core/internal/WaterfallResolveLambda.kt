package com.weldedor.android.xmediator.core.internal

internal class WaterfallResolveLambda(
    private val resolver: WaterfallResolver,
    private val request: AdRequest3,
) {

    suspend operator fun invoke() {
        resolver.waterfallResolverHelper.waterfallState.set(
            WaterfallState(
                request,
                resolver.timeProvider.getNowMillis(),
            ),
        )
        // Resolves whatever request the shared state holds after the set; if that read gives null,
        // nothing is resolved.
        resolver.waterfallResolverHelper.waterfallState.get()?.let { resolver.resolve(it.request) }
    }
}
