/*
 * Monitors nothing and keeps no state, so its methods can be called in any order and any number of
 * times. start never keeps the listener, so no quality event ever reaches it. getAdToShow yields
 * null, so the caller keeps using the object it passed to start.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitor;
import com.drabenex.xmediator.core.domain.adquality.domain.entities.AdQualityAdMonitorListener;

/**
 * Implementation that does nothing and allows all ads to be shown.
 *
 * - Always returns `true` for [canShow]
 * - Simply returns the received object when [start] is called
 * - Always returns `null` for [getAdToShow]
 */
public final class NoOpAdQualityMonitor implements AdQualityAdMonitor {

    /**
     * Immediately returns `true` meaning that ads can be shown.
     */
    @Override
    public boolean canShow() {
        return true;
    }

    /**
     * Does nothing; the [AdQualityAdMonitorListener] methods are not called.
     *
     * @return always returns the received object
     */
    @Override
    public Object start(AdQualityAdMonitorListener listener, Object createdObject) {
    	return createdObject;
    }

    @Override
    public Object getAdToShow() {
        return null;
    }
}
