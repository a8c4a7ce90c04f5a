package com.drabenex.android.xmediator.unityproxy.executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Runs commands one at a time on a single background thread, in the order they were submitted,
 * so callbacks reach Unity in the order the SDK gave them.
 */
object BackgroundThreadExecutor : Executor by Executors.newSingleThreadExecutor()
