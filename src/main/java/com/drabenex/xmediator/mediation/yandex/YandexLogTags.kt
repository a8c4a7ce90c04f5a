/*
 * The log category of the Yandex network.
 */
package com.drabenex.xmediator.mediation.yandex

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.yandex: Category get() = Category("YANDEX")
