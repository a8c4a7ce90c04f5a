package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData

/**
 * The callbacks of a shown ad that every format has.
 */
interface ShowListener {
    fun onImpression(impressionData: ImpressionData)
    fun onClicked()
}
