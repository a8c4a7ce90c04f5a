/*
 * One show callback of a banner adapter, kept so that it can be delivered later through
 * EventDispatcher. The events without data are singletons.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

public abstract class ShowEvent {
   private ShowEvent() {
   }

   public static final class Clicked extends ShowEvent {
      public static final ShowEvent.Clicked INSTANCE = new ShowEvent.Clicked();
   }

   public static final class Dismissed extends ShowEvent {
      public static final ShowEvent.Dismissed INSTANCE = new ShowEvent.Dismissed();
   }

   public static final class Showed extends ShowEvent {
      public static final ShowEvent.Showed INSTANCE = new ShowEvent.Showed();
   }

   public static final class Failed extends ShowEvent {
      public final AdapterShowError error;

      public Failed(AdapterShowError error) {
         this.error = error;
      }
   }

   /** A null info stands for the impression callback without info. */
   public static final class NetworkImpression extends ShowEvent {
      public final AdapterImpressionInfo info;

      public NetworkImpression(AdapterImpressionInfo info) {
         this.info = info;
      }
   }
}
