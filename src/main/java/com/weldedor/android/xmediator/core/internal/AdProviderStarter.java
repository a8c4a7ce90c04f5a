/*
 * Starts the wrapped ad provider on the IO dispatcher of the shared default dispatcher provider,
 * logging a debug line first.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class AdProviderStarter {
    public final AdProvider provider;
    public final DispatcherProvider scheduler;

    public AdProviderStarter(AdProvider provider) {
        DefaultDispatcherProvider scheduler = DefaultDispatcherProvider.INSTANCE;
        this.provider = provider;
        this.scheduler = scheduler;
    }

    public static final String startingMessage() {
        return "Starting ad provider";
    }

    public final Object start(Continuation<? super Unit> continuation) {
        XMediatorLogger.INSTANCE.debug(AdProviderStarter::startingMessage);
        Object result = provider.start(scheduler.io(), continuation);
        // When the provider suspends, the suspension marker goes back to the caller so it waits to
        // be resumed; any direct result is replaced by Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
