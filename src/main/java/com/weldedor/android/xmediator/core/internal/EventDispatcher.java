/*
 * Delivers a ShowEvent to a show listener as the callback it stands for.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;

public final class EventDispatcher {
   /**
    * Private, so the class holds only the static dispatch method.
    */
   private EventDispatcher() {
   }

   /**
    * Picks the listener callback from the event's runtime class. A null event, or an event of none
    * of the five checked classes, calls nothing.
    */
   public static void dispatch(AdapterShowListener listener, ShowEvent event) {
      if (event instanceof ShowEvent.Clicked) {
         listener.onClicked();
      } else if (event instanceof ShowEvent.Dismissed) {
         listener.onDismissed();
      } else if (event instanceof ShowEvent.Showed) {
         listener.onShowed();
      } else if (event instanceof ShowEvent.Failed) {
         listener.onFailedToShow(((ShowEvent.Failed) event).error);
      } else if (event instanceof ShowEvent.NetworkImpression) {
         ShowEvent.NetworkImpression impression = (ShowEvent.NetworkImpression) event;
         // A network impression without info goes to the no-argument overload, and one with info
         // goes to the overload that takes it.
         if (impression.info == null) {
            listener.onNetworkImpression();
         } else {
            listener.onNetworkImpression(impression.info);
         }
      }
   }
}
