// Not a Google Mobile Ads class: the shared workings of this stand-in of the Google Mobile Ads SDK (no network;
// see stubs/README.md). Loads answer on the main looper, from the ad unit id and the request alone.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

public final class StandInAds {
    static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int PRECISION_ESTIMATED = 1;
    private static final AtomicLong responses = new AtomicLong();

    private StandInAds() {
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static LoadAdError emptyAdUnitError() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty", DOMAIN, null, null);
    }

    /** A response id unique to this load, derived from the ad unit and the request, and one AdMob adapter entry. */
    public static ResponseInfo responseInfo(String adUnitId, AdRequest request, long startedAt) {
        String seed = responses.incrementAndGet() + "|" + adUnitId + "|" + request.requestAgent + "|" + request.networkExtras;
        String responseId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
        AdapterResponseInfo adapter = new AdapterResponseInfo(
                AdMobAdapter.class.getName(), SystemClock.elapsedRealtime() - startedAt, null);
        return new ResponseInfo(responseId, Collections.singletonList(adapter));
    }

    /**
     * The value of one impression: an eCPM between 0.10 and 4.99 USD taken from the ad unit id, halved when the
     * request asks for non-personalized ads (npa=1). Micros per impression = eCPM in cents * 10.
     */
    public static AdValue adValue(String adUnitId, AdRequest request) {
        long ecpmCents = 10 + Math.floorMod(adUnitId.hashCode(), 490);
        for (Bundle extras : request.networkExtras.values()) {
            if ("1".equals(extras.getString("npa"))) {
                ecpmCents /= 2;
                break;
            }
        }
        return new AdValue(PRECISION_ESTIMATED, "USD", ecpmCents * 10);
    }

    /** The load of a full-screen ad: an error for an empty ad unit id, otherwise a loaded ad. */
    public static <AdT> void load(String adUnitId, AdRequest request, AdLoadCallback<AdT> callback,
                                  BiFunction<ResponseInfo, AdValue, AdT> newAd) {
        long startedAt = SystemClock.elapsedRealtime();
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(emptyAdUnitError());
            } else {
                callback.onAdLoaded(newAd.apply(responseInfo(adUnitId, request, startedAt), adValue(adUnitId, request)));
            }
        });
    }

    /** What showing a full-screen ad reports: shown, impression, paid event, the reward if any, dismissed. */
    public static void playFullScreen(FullScreenContentCallback callback, OnPaidEventListener paidListener,
                                      AdValue adValue, Runnable reward) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (paidListener != null) {
            paidListener.onPaidEvent(adValue);
        }
        if (reward != null) {
            reward.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }

    /** A click on a banner or native ad: clicked, then the landing page opens and closes. */
    public static void click(AdListener listener) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
