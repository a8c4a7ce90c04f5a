package com.weldedor.android.xmediator.backend

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in, attaches [activity] to the container and points the SDK's host setting at the stand-in. */
fun startBackendFor(activity: Activity): BackendStandIn {
    val backend = BackendStandIn.start()
    DebuggingSuiteContainer.attach(activity)
    runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }
    return backend
}

/** Initializes the sample app through the container's initializer and waits, with [await], for its five networks. */
fun initializeSampleApp(activity: Activity, await: (() -> Boolean) -> Unit) {
    var networks = 0
    DebuggingSuiteContainer.initializer.value
        .initialize(activity, "sample-app-key", InitSettings.Builder().build(), {}, { networks++ })
    await { networks == 5 }
}

/** Idles the main looper until [condition] holds; past [timeoutMillis] it fails, with [state] in the message. */
fun awaitMainLooper(state: () -> Any = { "" }, timeoutMillis: Long = 5_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out; ${state()}" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}
