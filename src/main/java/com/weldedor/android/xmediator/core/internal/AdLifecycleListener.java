/*
 * Callback contract for ad loaded, failed and dismissed events; dismissal reuses the failed event
 * type.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;

public interface AdLifecycleListener {
   Unit onLoaded(AdLoadEvents.Loaded e);

   void onFailed(AdLoadEvents.Failed e);

   void onDismissed(AdLoadEvents.Failed e);
}
