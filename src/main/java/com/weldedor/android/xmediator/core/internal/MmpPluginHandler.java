/*
 * Registers a plugin object as the MMP service. An object that does not implement MMPService is
 * logged and ignored. For a valid service, the handler installs an attribution callback, registers
 * the plugin under PluginType.MMP, and logs the result. Attribution maps that arrive later are
 * applied to user properties through the UserPropertiesProvider, but only while the
 * attribution-tracking toggle is on.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.plugin.MMPService;
import com.drabenex.xmediator.core.domain.plugin.PluginServiceProvider;
import com.drabenex.xmediator.core.domain.plugin.PluginType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Map;

import kotlin.Unit;

public final class MmpPluginHandler {
    public final UserPropertiesProvider mmpTracker;
    public final AttributionReceiver attributionReceiver;

    public MmpPluginHandler(UserPropertiesProvider mmpTracker, AdDataStoreFactory attributionReceiver) {
        this.mmpTracker = mmpTracker;
        this.attributionReceiver = attributionReceiver;
    }

    public final void registerPlugin(Object plugin) {
        MMPService mmpService;
        if ((plugin instanceof MMPService)) {
            mmpService = (MMPService) plugin;
        } else {
            mmpService = null;
        }
        MMPService service = mmpService;
        if (service == null) {
            // The message is built inside a lambda, so the class-name lookup runs only if the
            // logger emits the warning.
            XMediatorLogger.INSTANCE.warning_brL6HTI(InitLogTags.initTag, () -> notMmpServiceMessage(plugin));
            return;
        }
        // The toggle is checked on each callback rather than at registration, so turning it on or
        // off later affects attribution that arrives afterwards.
        service.setOnAttributionDataReceived((attribution) -> handleAttribution(this, attribution));
        PluginServiceProvider.INSTANCE.register$com_weldedor_android_xmediator_core(plugin, PluginType.MMP);
        XMediatorLogger.INSTANCE.info_brL6HTI(InitLogTags.initTag, () -> mmpInitializedMessage(plugin, service));
    }

    public static final String mmpInitializedMessage(Object plugin, MMPService service) {
        return "MMP Plugin initialized: " + plugin.getClass().getName() + " " + service;
    }

    public static final String attributionAppliedMessage(Map attribution) {
        // Only the attribution keys go to the log; the values never do.
        return "Attribution data applied to user properties: " + attribution.keySet();
    }

    /**
     * Returns Unit to fit the callback's function type, even when the toggle is off and nothing is
     * applied.
     */
    public static final Unit handleAttribution(MmpPluginHandler handler, Map attribution) {
        if (!XMediatorToggles.INSTANCE.isPluginMmpTrackAttributionEnabled$com_weldedor_android_xmediator_core()) {
            return Unit.INSTANCE;
        }
        handler.mmpTracker.applyAttribution(attribution);
        XMediatorLogger.INSTANCE.debug_brL6HTI(InitLogTags.initTag, () -> attributionAppliedMessage(attribution));
        return Unit.INSTANCE;
    }

    public static final String notMmpServiceMessage(Object plugin) {
        return "Plugin class " + plugin.getClass().getName() + " does not implement MMPService";
    }
}
