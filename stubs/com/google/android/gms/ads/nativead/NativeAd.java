// Stand-in for Google Mobile Ads com.google.android.gms.ads.nativead.NativeAd (no network; see stubs/README.md).
// Its assets are made from the ad unit id and the ad options. The impression (and its paid event) is reported when
// a NativeAdView is given the ad. simulateClick() is the stand-in's own: a test calls it for a click.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandInAds;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    private final String adUnitId;
    private final int mediaAspectRatio;
    private final Image image;
    private final ResponseInfo responseInfo;
    private final AdValue adValue;
    private final AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean impressionRecorded;
    private boolean destroyed;

    protected NativeAd(String adUnitId, NativeAdOptions options, ResponseInfo responseInfo, AdValue adValue,
                       AdListener adListener) {
        this.adUnitId = adUnitId;
        this.mediaAspectRatio = options == null ? NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN : options.mediaAspectRatio;
        this.image = new StandInImage(new ColorDrawable(0xFF000000 | adUnitId.hashCode()));
        this.responseInfo = responseInfo;
        this.adValue = adValue;
        this.adListener = adListener;
    }

    /**
     * Every text asset here is made-up text fixed in code or built from the ad unit id, where the
     * SDK returns what the served ad carries.
     */
    public String getHeadline() {
        return "Stand-in ad " + adUnitId;
    }

    public String getBody() {
        return "A native ad served for " + adUnitId + " with no network.";
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Stand-in advertiser";
    }

    public String getStore() {
        return "Google Play";
    }

    public String getPrice() {
        return "Free";
    }

    /** Between 3.0 and 5.0, from the ad unit id. */
    public Double getStarRating() {
        return 3.0 + Math.floorMod(adUnitId.hashCode(), 21) / 10.0;
    }

    public Image getIcon() {
        return image;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public MediaContent getMediaContent() {
        float aspectRatio;
        switch (mediaAspectRatio) {
            case NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT:
                aspectRatio = 9f / 16f;
                break;
            case NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE:
                aspectRatio = 1f;
                break;
            default:
                aspectRatio = 16f / 9f;
        }
        float ratio = aspectRatio;
        return new MediaContent() {
            @Override
            public float getAspectRatio() {
                return ratio;
            }

            @Override
            public boolean hasVideoContent() {
                // Always false in this stub, so no video path runs; the SDK reports whether the
                // served media holds video.
                return false;
            }

            @Override
            public Drawable getMainImage() {
                return image.getDrawable();
            }
        };
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener onPaidEventListener) {
        this.onPaidEventListener = onPaidEventListener;
    }

    public void destroy() {
        // Only sets a flag that stops a pending impression report, unlike the SDK, which releases
        // the ad.
        destroyed = true;
    }

    public void simulateClick() {
        StandInAds.click(adListener);
    }

    /** Called by NativeAdView.setNativeAd: the first display of the ad counts one impression. */
    void recordImpression() {
        if (destroyed || impressionRecorded) {
            return;
        }
        impressionRecorded = true;
        StandInAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (adListener != null) {
                adListener.onAdImpression();
            }
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(adValue);
            }
        });
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();
    }

    private static final class StandInImage extends Image {
        private final Drawable drawable;

        StandInImage(Drawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Drawable getDrawable() {
            return drawable;
        }

        @Override
        public Uri getUri() {
            // Every image here gives Uri.EMPTY, unlike the SDK, whose images carry their source
            // URI.
            return Uri.EMPTY;
        }
    }
}
