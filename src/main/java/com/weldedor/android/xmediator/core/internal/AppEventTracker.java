/*
 * Handles app events without recording them. When the tracker toggle is off the event is ignored
 * silently; when it is on, only a warning is logged saying the tracker is not initialized. Both
 * paths finish at once with Unit and never suspend.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AppEventTracker implements AppEventHandler {
   public static final String untrackedEventMessage(AppEvent event) {
      return "AppEventTracker is not initialized, but trying to track " + event + ".";
   }

   @Override
   public final Object onAppEvent(AppEvent event, Continuation<? super Unit> completion) {
      if (!XMediatorToggles.INSTANCE.isAppEventTrackerEnabled$com_weldedor_android_xmediator_core()) {
         return Unit.INSTANCE;
      } else {
         XMediatorLogger.INSTANCE.warning_brL6HTI(AppEventCategory.tag, () -> {
            return untrackedEventMessage(event);
         });
         return Unit.INSTANCE;
      }
   }
}
