package com.weldedor.android.xmediator.core.internal

/** The load callback a promise may come from (PromiseSourceSelector); no member of it is called in the first commit. */
interface LoadCallback
