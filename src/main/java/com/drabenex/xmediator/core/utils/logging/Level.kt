/*
 * Log severities, lowest first; the logger compares by this order.
 */
package com.drabenex.xmediator.core.utils.logging

enum class Level {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    NONE,
}
