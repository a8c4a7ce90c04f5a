/*
 * Chooses the context for an ad: the held activity when the config asks for one and that activity
 * is still alive, otherwise the supplied default context.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

public final class ContextProvider {

    public static final Context resolve(AdConfig config, WeakReference<Activity> weakActivity, Context defaultContext) {
        if (!config.useActivity) {
            return defaultContext;
        }
        Activity activity = weakActivity.get();
        return activity != null ? activity : defaultContext;
    }
}
