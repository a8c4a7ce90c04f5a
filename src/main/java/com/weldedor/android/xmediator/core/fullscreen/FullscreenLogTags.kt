/*
 * The log category of the auto-loading fullscreen ads.
 */
package com.weldedor.android.xmediator.core.fullscreen

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.autoloadingAd: Category get() = Category("AUTOLOADING-AD")
