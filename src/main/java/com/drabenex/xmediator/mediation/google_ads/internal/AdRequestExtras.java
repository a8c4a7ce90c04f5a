/*
 * Adds AdMob network extras to an Ad Manager request: RdpConsentHelper fills a fresh Bundle from
 * the consent data and activity reference, and the same builder is returned for chaining.
 */
package com.drabenex.xmediator.mediation.google_ads.internal;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import java.lang.ref.WeakReference;

public final class AdRequestExtras {

    public static final AdManagerAdRequest.Builder withAdMobExtras(
            @NonNull final AdManagerAdRequest.Builder builder,
            @NonNull final WeakReference<Activity> activityRef,
            @NonNull final ConsentData consent
    ) {
        Bundle adMobExtras = new Bundle();
        RdpConsentHelper.applyConsent(adMobExtras, consent, activityRef);

        // An empty bundle is not attached, so a request with no consent values carries no AdMob
        // extras.
        if (!adMobExtras.isEmpty()) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, adMobExtras);
        }

        return builder;
    }
}
