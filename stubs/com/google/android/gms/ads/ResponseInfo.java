// Stand-in for Google Mobile Ads com.google.android.gms.ads.ResponseInfo (no network; see stubs/README.md).
package com.google.android.gms.ads;

import java.util.List;

public final class ResponseInfo {
    private final String responseId;
    private final List<AdapterResponseInfo> adapterResponses;

    ResponseInfo(String responseId, List<AdapterResponseInfo> adapterResponses) {
        this.responseId = responseId;
        this.adapterResponses = adapterResponses;
    }

    public String getResponseId() {
        return responseId;
    }

    public List<AdapterResponseInfo> getAdapterResponses() {
        return adapterResponses;
    }

    /** Indented, multi-line JSON-like text, as the real one prints. */
    @Override
    public String toString() {
        return "{\n  \"Response ID\": \"" + responseId + "\",\n  \"Adapter Responses\": " + adapterResponses + "\n}";
    }
}
