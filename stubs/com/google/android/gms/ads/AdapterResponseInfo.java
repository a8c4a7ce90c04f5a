// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdapterResponseInfo (no network; see stubs/README.md).
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adapterClassName;
    private final long latencyMillis;
    private final AdError adError;

    AdapterResponseInfo(String adapterClassName, long latencyMillis, AdError adError) {
        this.adapterClassName = adapterClassName;
        this.latencyMillis = latencyMillis;
        this.adError = adError;
    }

    public String getAdapterClassName() {
        return adapterClassName;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }

    public AdError getAdError() {
        return adError;
    }

    @Override
    public String toString() {
        // Prints only the adapter, the latency and the error message; the SDK's text carries more
        // keys.
        return "{\n  \"Adapter\": \"" + adapterClassName + "\",\n  \"Latency\": " + latencyMillis
                + ",\n  \"Ad Error\": " + (adError == null ? "\"null\"" : "\"" + adError.getMessage() + "\"") + "\n}";
    }
}
