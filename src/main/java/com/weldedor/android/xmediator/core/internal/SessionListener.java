/*
 * Callbacks for a session start and for updates that carry an AdContext.
 */
package com.weldedor.android.xmediator.core.internal;

public interface SessionListener {

    void onStart();

    void onUpdate(AdContext adContext);

}
