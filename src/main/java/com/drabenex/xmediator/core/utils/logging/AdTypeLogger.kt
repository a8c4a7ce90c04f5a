/*
 * Routes one ad format's messages to XMediatorLogger under a category named after that format.
 */
package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Logs the messages of one ad format under that format's category.
 */
class AdTypeLogger(val adType: AdType) {

    /**
     * The tag is the format's value upper-cased: APP_OPEN's "app_open" becomes "APP_OPEN".
     */
    private val category = Category(adType.value.uppercase())

    fun log(level: Level, message: () -> String) {
        when (level) {
            Level.DEBUG -> XMediatorLogger.debug(category, message)
            Level.INFO -> XMediatorLogger.info(category, message)
            Level.WARN -> XMediatorLogger.warning(category, message)
            Level.ERROR -> XMediatorLogger.error(category, message)
            // NONE writes nothing.
            Level.NONE -> Unit
        }
    }
}
