/*
 * Bridges an adapter's load callbacks to a suspended coroutine. Whichever callback comes first
 * resumes the continuation, either with a success pair of loadable and load info or with the load
 * error. Each callback first detaches itself from the loadable, because a cancellable continuation
 * may be resumed only once and a second resume would throw.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import kotlin.TuplesKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class LoadContinuationListener implements LoadableListener {
    public final CancellableContinuationImpl continuation;
    public final Loadable loadable;

    public LoadContinuationListener(final Loadable loadable, final CancellableContinuationImpl continuation) {
        this.loadable = loadable;
        this.continuation = continuation;
    }

    @Override
    public void onLoaded(final String creativeId) {
        this.loadable.setLoadListener(null);
        // The string-only callback is turned into an AdapterLoadInfo carrying just that string, so
        // both success paths resume with the same pair shape.
        final AdapterLoadInfo adapterLoadInfo = new AdapterLoadInfo(creativeId, null, null);
        final CancellableContinuationImpl continuation = this.continuation;
        continuation.resumeWith(EitherKt.success(TuplesKt.to(this.loadable, adapterLoadInfo)));
    }

    @Override
    public void onLoaded(final AdapterLoadInfo adapterLoadInfo) {
        this.loadable.setLoadListener(null);
        final CancellableContinuationImpl continuation = this.continuation;
        continuation.resumeWith(EitherKt.success(TuplesKt.to(this.loadable, adapterLoadInfo)));
    }

    @Override
    public void onFailedToLoad(final AdapterLoadError adapterLoadError) {
        this.loadable.setLoadListener(null);
        final CancellableContinuationImpl continuation = this.continuation;
        // Failure resumes normally with an error value rather than an exception, so the awaiting
        // code branches on the Either instead of catching.
        continuation.resumeWith(EitherKt.error(adapterLoadError));
    }
}
