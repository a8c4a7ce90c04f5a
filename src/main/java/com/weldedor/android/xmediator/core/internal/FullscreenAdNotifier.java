/*
 * Tracks the display lifecycle of one fullscreen ad and reports its impression, click, close and
 * impression-error events to the waterfall config. notifyShow must come first, because it records
 * the ad space and the show timestamps that later calls use for time-to-show and display duration.
 * Each reporting method logs a debug line and attaches the last stored impression info to the
 * adapter. It then dispatches an event task and notifies listeners for the same event type.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public final class FullscreenAdNotifier {
   /**
    * Null until notifyShow runs; notifyClose measures display duration only when it is set.
    */
   public Long showedAt;
   /**
    * Stays 0 if notifyClose runs before notifyShow, and that 0 is what the close event reports.
    */
   public long displayDuration;
   public String adSpace;
   public AdapterImpressionInfo impressionInfo;
   /**
    * Set once, by whichever of notifyShowed or notifyImpressionError runs first; later calls keep
    * that first value.
    */
   public Long timeToShow;
   public long startedAt;
   public final AdapterInfo adapterInfo;
   public final WaterfallConfig waterfallConfig;
   public final ElapsedTimeProvider clock;

   public FullscreenAdNotifier(AdapterInfo adapterInfo, WaterfallConfig waterfallConfig, TimeProvider clock) {
      this.adapterInfo = adapterInfo;
      this.waterfallConfig = waterfallConfig;
      this.clock = clock;
   }

   public static final String closeMessage() {
      return "#notifyClose";
   }

   public static final String clickMessage() {
      return "#notifyClick";
   }

   public static final String impressionErrorMessage(ShowError error) {
      return "#notifyImpressionError " + error;
   }

   public static final String impressionMessage(AdapterImpressionInfo impressionInfo) {
      return "#notifyImpression impressionInfo=" + impressionInfo;
   }

   public static final String showedMessage() {
      return "#notifyShowed";
   }

   public static final String showMessage(String adSpace) {
      return "#onShow adSpace=" + adSpace;
   }

   /**
    * Stores the impression info so that later click and close reports carry it, and returns the
    * random id the impression event was dispatched under.
    */
   public final String notifyImpression(AdapterImpressionInfo impressionInfo) {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", () -> {
         return impressionMessage(impressionInfo);
      });
      this.impressionInfo = impressionInfo;
      AdapterInfo adapter = this.adapterInfo.withImpressionInfo(impressionInfo);
      Object creativeTypeValue = null;
      Map<String, Object> extras;
      // A null info or null extras leaves the creative type null, and a non-string value is
      // dropped on the next step.
      if (impressionInfo != null && (extras = impressionInfo.getExtras()) != null) {
         creativeTypeValue = extras.get("creative_type");
      }

      String creativeType = creativeTypeValue instanceof String ? (String)creativeTypeValue : null;
      WaterfallConfig config = this.waterfallConfig;
      AdEventType eventType = AdEventType.Impression;
      // History is attached only when the config's filter lets the impression event type through;
      // otherwise null is passed.
      ArrayList history = !config.eventFilter.containsItem(eventType) ? null : config.history.getAll();
      // Creative type is reported only while the toggle is on, even if the extras contain one.
      String trackedCreativeType = XMediatorToggles.INSTANCE.isTrackCreativeTypeEnabled$com_weldedor_android_xmediator_core() ? creativeType : null;
      AdEventDetails details = new AdEventDetails(this.timeToShow, 0L, null, null, 0L, null, trackedCreativeType);
      String eventId = UUID.randomUUID().toString();
      config.dispatchEvent(eventType, eventId, new ImpressionEventTask(config, adapter, details, null, this.adSpace, history, null));
      config.notifyEvent(eventType, adapter, details);
      return eventId;
   }

   public final void notifyClick() {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", FullscreenAdNotifier::clickMessage);
      WaterfallConfig config = this.waterfallConfig;
      AdapterInfo adapter = this.adapterInfo.withImpressionInfo(this.impressionInfo);
      AdEventDetails details = new AdEventDetails(this.timeToShow, 0L, null, null, 0L, null, null);
      AdEventType eventType = AdEventType.Click;
      config.dispatchEvent(eventType, null, new ClickEventTask(config, adapter, details, this.adSpace, null));
      config.notifyEvent(eventType, adapter, details);
   }

   public final void notifyClose() {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", FullscreenAdNotifier::closeMessage);
      Long shown = this.showedAt;
      if (shown != null) {
         long showedAt = shown;
         long now = this.clock.getNowMillis();
         // For example, shown at 10000 and closed at 25000 gives a display duration of 15000 ms.
         this.displayDuration = now - showedAt;
      }

      AdapterInfo adapter = this.adapterInfo.withImpressionInfo(this.impressionInfo);
      WaterfallConfig config = this.waterfallConfig;
      AdEventDetails details = new AdEventDetails(this.timeToShow, 0L, this.displayDuration, null, 0L, null, null);
      AdEventType eventType = AdEventType.Closed;
      config.dispatchEvent(eventType, null, new CloseEventTask(config, adapter, details, this.adSpace, null));
      config.notifyEvent(eventType, adapter, details);
   }

   public final void notifyImpressionError(ShowError error) {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", () -> {
         return impressionErrorMessage(error);
      });
      // Leaves a time-to-show already recorded by notifyShowed untouched; for example startedAt
      // 1000 and now 1800 gives 800. If notifyShow never ran, startedAt is 0 and the value is the
      // raw clock reading.
      if (this.timeToShow == null) {
         this.timeToShow = this.clock.getNowMillis() - this.startedAt;
      }

      // Passes the current ad space and time-to-show along with the error; the other slots get
      // fixed zero or null values.
      this.waterfallConfig.impressionError(this.adapterInfo.withImpressionInfo(this.impressionInfo), 0L, error, null, this.adSpace, Long.valueOf(0L), this.timeToShow);
   }

   public final void notifyShow(String adSpace) {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", () -> {
         return showMessage(adSpace);
      });
      this.adSpace = adSpace;
      // Both timestamps are taken at show time: showedAt drives display duration on close, and
      // startedAt drives time-to-show.
      this.showedAt = this.clock.getNowMillis();
      this.startedAt = this.clock.getNowMillis();
   }

   public final void notifyShowed() {
      RuleLogger.logDebug("IAFFullscreenAdNotifier", FullscreenAdNotifier::showedMessage);
      if (this.timeToShow == null) {
         this.timeToShow = this.clock.getNowMillis() - this.startedAt;
      }

   }
}
