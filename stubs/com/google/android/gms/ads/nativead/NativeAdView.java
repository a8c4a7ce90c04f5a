// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAdView (no network; see
// stubs/README.md). Giving it an ad counts the ad's impression; a tap on one of its asset views then clicks the ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private View starRatingView;
    private View storeView;
    private View priceView;
    private MediaView mediaView;
    private AdChoicesView adChoicesView;

    public NativeAdView(Context context) {
        super(context);
    }

    /** As the SDK does, a tap on an asset view set before this call is the ad's click. */
    public void setNativeAd(NativeAd nativeAd) {
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView, advertiserView, starRatingView,
                storeView, priceView, mediaView}) {
            if (view != null) {
                view.setOnClickListener(clicked -> nativeAd.simulateClick());
            }
        }
        // The impression is counted as soon as an ad is set, attached or not, rather than when the
        // SDK sees the ad on screen.
        nativeAd.recordImpression();
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setStarRatingView(View view) {
        starRatingView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public View getPriceView() {
        return priceView;
    }

    public void setPriceView(View view) {
        priceView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public AdChoicesView getAdChoicesView() {
        return adChoicesView;
    }

    /**
     * The AdChoices view is only stored; setNativeAd puts nothing into it, where the SDK renders
     * the AdChoices icon there.
     */
    public void setAdChoicesView(AdChoicesView view) {
        adChoicesView = view;
    }
}
