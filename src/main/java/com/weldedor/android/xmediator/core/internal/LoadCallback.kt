package com.weldedor.android.xmediator.core.internal

/** The load callback a promise may come from (PromiseSourceSelector). */
interface LoadCallback
