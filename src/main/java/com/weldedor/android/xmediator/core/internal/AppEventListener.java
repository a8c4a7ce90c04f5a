/*
 * Callback contract for receiving a single app event, with no result returned.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;

public interface AppEventListener {
   void onAppEvent(AppEvent event);
}
