/*
 * Forwards impressions, purchases and app events to every registered analytics plugin service,
 * converting each public entity into its plugin-side form. All three routes are static and do
 * nothing while the plugin routing toggle is off; otherwise they loop over the services from
 * PluginServiceProvider. A failure for one service is caught and logged as a warning under the
 * analytics category, so the services after it still receive the event. The format methods build
 * the warning text, which includes the full stack trace.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.AppEvent;
import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.PurchaseEvent;
import com.drabenex.xmediator.core.domain.plugin.AnalyticsService;
import com.drabenex.xmediator.core.domain.plugin.PluginServiceProvider;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsAppEvent;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsImpressionData;
import com.drabenex.xmediator.core.domain.plugin.entities.AnalyticsPurchaseEvent;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Map;

import kotlin.ExceptionsKt;
import kotlin.collections.MapsKt;

public final class AnalyticsRouter {
    public static volatile AnalyticsRouter instance;

    /**
     * The toggle is read once per call. Services are visited in the order allAnalytics returns
     * them, and an empty list means nothing is sent.
     */
    public static void routeImpressionData(final ImpressionData impressionData) {
        if (XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()) {
            for (AnalyticsService analyticsService :
                    PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                try {
                    // The data object is rebuilt inside the try for each service. So if reading
                    // the impression throws, the error is caught and logged once per service
                    // instead of escaping to the caller.
                    AnalyticsImpressionData analyticsImpressionData = new AnalyticsImpressionData(
                            impressionData.getEcpm(),
                            impressionData.getRevenue(),
                            impressionData.getMediation(),
                            impressionData.getAdNetwork(),
                            impressionData.getSubNetworkName(),
                            impressionData.getCreativeId(),
                            impressionData.getAdSpace(),
                            impressionData.getPlacementId(),
                            impressionData.getId(),
                            impressionData.getAdType()
                    );
                    analyticsService.logImpression(analyticsImpressionData);
                } catch (Exception e) {
                    // The lambda builds the message and stack trace text only when the logger
                    // invokes it.
                    XMediatorLogger.INSTANCE.warning_brL6HTI(
                            AnalyticsCategory.tag, () -> formatAdRevenueError(e)
                    );
                }
            }
        }
    }

    /**
     * Routed like impressions: amount, currency, sku and name are copied into an
     * AnalyticsPurchaseEvent for each service.
     */
    public static void routePurchaseEvent(final PurchaseEvent purchaseEvent) {
        if (XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()) {
            for (AnalyticsService analyticsService :
                    PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                try {
                    AnalyticsPurchaseEvent analyticsPurchaseEvent = new AnalyticsPurchaseEvent(
                            purchaseEvent.getAmount(),
                            purchaseEvent.getCurrency(),
                            purchaseEvent.getSku(),
                            purchaseEvent.getName()
                    );
                    analyticsService.logPurchase(analyticsPurchaseEvent);
                } catch (Exception e) {
                    XMediatorLogger.INSTANCE.warning_brL6HTI(
                            AnalyticsCategory.tag, () -> formatPurchaseError(e)
                    );
                }
            }
        }
    }

    /**
     * App events carry a name, a property map and the custom value. For example, an event created
     * without CustomProperties reaches every service with an empty map, not null.
     */
    public static void routeAppEvent(final AppEvent appEvent) {
        if (
                XMediatorToggles.INSTANCE.isPluginAnalyticsEventRoutingEnabled$com_weldedor_android_xmediator_core()
        ) {
            for (AnalyticsService analyticsService :
                    PluginServiceProvider.INSTANCE.allAnalytics$com_weldedor_android_xmediator_core()) {
                try {
                    String name = appEvent.getName();
                    CustomProperties properties = appEvent.getProperties();
                    Map<String, Object> all;
                    // Missing properties, or properties without values, are sent as an empty map
                    if (properties == null || (all = properties.getAll()) == null) {
                        all = MapsKt.emptyMap();
                    }
                    AnalyticsAppEvent analyticsAppEvent = new AnalyticsAppEvent(
                            name,
                            all,
                            appEvent.getCustom$com_weldedor_android_xmediator_core()
                    );
                    analyticsService.logEvent(analyticsAppEvent);
                } catch (Exception e) {
                    XMediatorLogger.INSTANCE.warning_brL6HTI(
                            AnalyticsCategory.tag, () -> formatAppEventError(e)
                    );
                }
            }
        }
    }

    /**
     * Puts a fixed label in front of the whole stack trace text, giving one multi-line warning
     * message.
     */
    public static final String formatAppEventError(Exception exc) {
        return "Error routing app event: ".concat(ExceptionsKt.stackTraceToString(exc));
    }

    public static final String formatPurchaseError(Exception exc) {
        return "Error routing purchase: ".concat(ExceptionsKt.stackTraceToString(exc));
    }

    public static final String formatAdRevenueError(Exception exc) {
        return "Error routing ad revenue: ".concat(ExceptionsKt.stackTraceToString(exc));
    }
}
