package com.drabenex.xmediator.core.utils.logging

import android.util.Log

/**
 * The SDK's logger. A message is built only when its level is on, and written to android.util.Log
 * with the category as tag. Java callers pass the category as its String tag.
 */
object XMediatorLogger {

    @Volatile
    var level: Level = Level.DEBUG

    @JvmName("debug_brL6HTI")
    fun debug(category: Category, message: () -> String) = log(Level.DEBUG, category.tag, message)

    @JvmName("info_brL6HTI")
    fun info(category: Category, message: () -> String) = log(Level.INFO, category.tag, message)

    @JvmName("warning_brL6HTI")
    fun warning(category: Category, message: () -> String) = log(Level.WARN, category.tag, message)

    @JvmName("error_brL6HTI")
    fun error(category: Category, message: () -> String) = log(Level.ERROR, category.tag, message)

    fun debug(message: () -> String) = debug(Category.default, message)

    fun debug(tag: String, message: () -> String) = log(Level.DEBUG, tag, message)

    fun info(tag: String, message: () -> String) = log(Level.INFO, tag, message)

    fun warning(tag: String, message: () -> String) = log(Level.WARN, tag, message)

    fun error(tag: String, message: () -> String) = log(Level.ERROR, tag, message)

    private fun log(messageLevel: Level, tag: String, message: () -> String) {
        if (messageLevel == Level.NONE || level == Level.NONE || messageLevel < level) return
        val text = message()
        when (messageLevel) {
            Level.DEBUG -> Log.d(tag, text)
            Level.INFO -> Log.i(tag, text)
            Level.WARN -> Log.w(tag, text)
            else -> Log.e(tag, text)
        }
    }
}
