/*
 * Applies an ad instance's request parameters to an Ad Manager request: each entry becomes a custom
 * targeting key and value. Without parameters the builder is returned as it is.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.util.Map;

public final class RequestBuilderHelper {

    public static final AdManagerAdRequest.Builder applyParameters(AdManagerAdRequest.Builder builder, Map<String, String> parameters) {
        if (parameters != null) {
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                builder.addCustomTargeting(parameter.getKey(), parameter.getValue());
            }
        }
        return builder;
    }
}
