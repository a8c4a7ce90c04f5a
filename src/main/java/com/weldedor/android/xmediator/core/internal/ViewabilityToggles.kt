@file:JvmName("ViewabilityToggles")

package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Whether the mediation SDK counts the impressions of [format] ("fullscreen" or "banner") ads in
 * [adSpace]: the named flag `force_mediation_sdk_impression_<format>_<adSpace>`, off unless set.
 */
internal fun XMediatorToggles.isEnabledFor(adSpace: String?, format: String): Boolean =
    isEnabled("force_mediation_sdk_impression_${format}_$adSpace")
