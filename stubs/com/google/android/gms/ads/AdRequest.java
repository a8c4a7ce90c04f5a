// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdRequest (no network; see stubs/README.md).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdRequest {
    final String requestAgent;
    final Map<Class<?>, Bundle> networkExtras;

    protected AdRequest(AbstractAdRequestBuilder<?> builder) {
        this.requestAgent = builder.requestAgent;
        this.networkExtras = new LinkedHashMap<>(builder.networkExtras);
    }

    public static final class Builder extends AbstractAdRequestBuilder<Builder> {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(this);
        }

        @Override
        protected Builder self() {
            return this;
        }
    }
}
