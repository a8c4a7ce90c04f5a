/*
 * Reports the device's WebView package name and version as a two-entry map for a stats collector.
 * initialize stores the Application and close clears it. collectProperties reads that field at
 * call time, so it yields an empty map before initialize or after close, and otherwise delegates
 * to fetchWebViewInfo. Any caller can also use fetchWebViewInfo directly with its own Application.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.pm.PackageInfo;

import androidx.webkit.WebViewCompat;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Provides WebView package name and version via AndroidX WebKit.
 *
 * See [WebViewCompat.getCurrentWebViewPackage] for details on package resolution.
 */
public final class WebViewInfoProvider implements MemoryStatsSource {
    public Application application;

    @Override
    public void initialize(Application application) {
        this.application = application;
    }

    @Override
    public void close() {
        this.application = null;
    }

    /**
     * Returns WebView info if available.
     *
     * @param level unused
     */
    @Override
    public Map<String, Object> collectProperties(MemoryTrimLevel level) {
        // Reads the field once into a local, so a close between the null check and its use cannot
        // pass null on.
        Application app = this.application;
        if (app == null) {
            return MapsKt.emptyMap();
        }
        return fetchWebViewInfo(app);
    }

    public static Map<String, Object> fetchWebViewInfo(Application application) {
        try {
            PackageInfo webViewPackage = WebViewCompat.getCurrentWebViewPackage(application);
            // Missing package info or null fields fall back to "unknown", so on success the map
            // always holds both keys.
            String packageName = webViewPackage != null ? webViewPackage.packageName : "unknown";
            String version = webViewPackage != null ? webViewPackage.versionName : "unknown";

            if (packageName == null) packageName = "unknown";
            if (version == null) version = "unknown";

            Locale locale = Locale.US;
            // Keys are lowercased with Locale.US, so they stay web_view_package_name and
            // web_view_package_version under any device locale.
            return MapsKt.mapOf(
                TuplesKt.to(
                    "WEB_VIEW_PACKAGE_NAME".toLowerCase(locale), packageName
                ),
                TuplesKt.to(
                    "WEB_VIEW_PACKAGE_VERSION".toLowerCase(locale), version
                )
            );
        } catch (Exception e) {
            // Any failure is logged lazily as a warning and turned into an empty map, so
            // collection never throws to the caller.
            XMediatorLogger.INSTANCE.warning_brL6HTI(
                Category.Companion.getDefault_07kVy60(),
                () -> describeWebViewError(e)
            );
            return MapsKt.emptyMap();
        }
    }

    public static String describeWebViewError(Exception e) {
        return MessageBuilder.build(e, new StringBuilder("Error retrieving webview info: "));
    }
}
