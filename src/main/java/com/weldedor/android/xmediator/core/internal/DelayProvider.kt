package com.weldedor.android.xmediator.core.internal

/** Spaces retries; it hears (as the AdTracker of RetryManagerFactory's wrappers) when a retry time is reset. */
interface DelayProvider : AdTracker
