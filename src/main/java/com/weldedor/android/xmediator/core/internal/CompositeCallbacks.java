/*
 * Combines ad event callbacks, purchase event handling and a suspending completion wait into one
 * type.
 */
package com.weldedor.android.xmediator.core.internal;

public interface CompositeCallbacks extends AdEventCallbacks, PurchaseEventHandler, SuspendAction {
}
