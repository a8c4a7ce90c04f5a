/*
 * The log category of the Google UMP CMP provider.
 */
package com.weldedor.xmediator.tools.ump

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.UMP: Category get() = Category("UMP")
