/*
 * The log of one Google adapter: each message is built lazily and written by XMediatorLogger under
 * the adapter's tag at the method's level.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AdLogger(private val tag: String) {
    fun debug(message: () -> String) = XMediatorLogger.debug(tag, message)

    fun info(message: () -> String) = XMediatorLogger.info(tag, message)

    fun warning(message: () -> String) = XMediatorLogger.warning(tag, message)

    fun error(message: () -> String) = XMediatorLogger.error(tag, message)
}
