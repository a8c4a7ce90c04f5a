/*
 * Mutable holder for one AdRootView reference; it stays null until assigned.
 */
package com.weldedor.android.xmediator.core.internal;

public final class AdRootViewHolder {

    public AdRootView rootView;

}
