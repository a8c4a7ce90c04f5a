package com.weldedor.android.xmediator.core.internal

/**
 * The strategy that balances request timeouts, as SdkStateBuilder reads it: its id, the source of
 * its hints and flags, and its items with whether each is on. Nothing in the SDK configures one, so
 * it is the default strategy, with no hints, flags or items.
 */
internal object TimeoutBalancerStrategy {
    val flagSource: Map<String, Set<String>> = emptyMap()

    val items: Map<String, Boolean> = emptyMap()

    fun currentId(): String = "default"
}
