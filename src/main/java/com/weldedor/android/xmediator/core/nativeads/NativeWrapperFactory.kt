/*
 * Builds a NativeWrapper for each placement and gives each one its own RetryScheduler, with the
 * native retry configuration and a RetryTask tagged "Native-SI-Retry". Retry state is therefore
 * never shared between placements. The eventNotifier and connectivityGate, however, are shared by
 * every wrapper this factory creates.
 */
package com.weldedor.android.xmediator.core.nativeads

import com.weldedor.android.xmediator.core.internal.ConnectivityGate
import com.weldedor.android.xmediator.core.internal.DefaultUuidGenerator
import com.weldedor.android.xmediator.core.internal.RetryConfig
import com.weldedor.android.xmediator.core.internal.RetryScheduler
import com.weldedor.android.xmediator.core.internal.RetryTask
import com.weldedor.android.xmediator.core.internal.UuidGenerator

internal class NativeWrapperFactory(
    private val eventNotifier: NativeEventNotifier,
    private val uuidGenerator: UuidGenerator = DefaultUuidGenerator(),
    private val connectivityGate: ConnectivityGate,
) {
    fun create(placementId: String): NativeWrapper =
        NativeWrapper(
            eventNotifier = eventNotifier,
            placementId = placementId,
            retryLoad = RetryScheduler(
                config = RetryConfig.NATIVE,
                retryTask = RetryTask(
                    retryTag = "Native-SI-Retry",
                    retryId = uuidGenerator.generate(),
                    connectivityGate = connectivityGate,
                ),
            ),
        )
}
