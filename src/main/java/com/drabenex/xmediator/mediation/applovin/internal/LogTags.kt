/*
 * The AppLovin adapter's log tags: the native waterfall lines go under the native tag.
 */
package com.drabenex.xmediator.mediation.applovin.internal

import com.drabenex.xmediator.core.utils.logging.Category

internal object LogTags {
    val nativeTag: Category = Category("NATIVE")
}
