/*
 * The log category of the Vungle network.
 */
package com.drabenex.xmediator.mediation.vungle.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.vungle: Category get() = Category("VUNGLE")
