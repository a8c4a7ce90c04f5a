package com.drabenex.xmediator.core.api.entities

import java.util.Date

/**
 * What the app tells about its user. A null installDate means unknown.
 */
data class UserProperties(
    val installDate: Date? = null,
)
