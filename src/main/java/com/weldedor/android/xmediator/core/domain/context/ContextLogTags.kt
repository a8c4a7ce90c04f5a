/*
 * The log category of the activity context provider.
 */
package com.weldedor.android.xmediator.core.domain.context

import com.drabenex.xmediator.core.utils.logging.Category

internal val Category.Companion.contextProvider: Category get() = Category("CONTEXT-PROVIDER")
