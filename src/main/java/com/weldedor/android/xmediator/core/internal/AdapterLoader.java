/*
 * Loads a mediation adapter as a Kotlin suspend function. It takes a load request, an adapter
 * config, the application and a weak activity reference, and completes with Either an
 * AdapterLoadError or a Loadable.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

public interface AdapterLoader {
    Object loadAdapter(AdapterLoadRequest request, AdapterConfig config, Application application, WeakReference<Activity> activityRef, Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation);
}
