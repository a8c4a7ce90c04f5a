/*
 * The kinds of ad event the SDK tracks. It also holds fixed show errors: CACHE_EMPTY in both
 * adapter and public forms, sharing code 100300, and a public SHOW_TIMEOUT with code 100400.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

public enum AdEventType {
    Impression,
    Click,
    Closed,
    Plugin,
    INVALID_ADAPTER;

    public static final AdapterShowError.ShowFailed cacheEmptyShowFailed =
            new AdapterShowError.ShowFailed(100300, "CACHE_EMPTY");
    public static final ShowError.ShowFailed cacheEmptyError =
            new ShowError.ShowFailed(100300, "CACHE_EMPTY");

    public static final ShowError.ShowFailed showTimeoutError =
            new ShowError.ShowFailed(100400, "SHOW_TIMEOUT");
}
