/*
 * Process-wide slot holding at most one Payload. put replaces the current payload, and take
 * atomically returns it and empties the slot, so a stored payload reaches at most one take.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleSlotHolder implements ReferenceHolder {
    public static final SingleSlotHolder INSTANCE = new SingleSlotHolder();
    public static final AtomicReference<Payload> slot = new AtomicReference<>(null);

    @Override
    public final Payload take() {
        return slot.getAndSet(null);
    }

    @Override
    public final void put(Payload payload) {
        slot.set(payload);
    }
}
