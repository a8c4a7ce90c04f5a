/*
 * The log category of the Facebook network.
 */
package com.drabenex.xmediator.mediation.facebook.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.facebook: Category get() = Category("FACEBOOK")
