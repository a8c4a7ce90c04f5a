// Stand-in for Google Mobile Ads com.google.android.gms.ads.admanager.AdManagerAdRequest (no network; see stubs/README.md).
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AbstractAdRequestBuilder;
import com.google.android.gms.ads.AdRequest;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AbstractAdRequestBuilder<Builder> {
        public Builder() {
        }

        /** The stand-in serves no targeting, so the pair is not kept. */
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
