package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

/**
 * An adapter whose ad is a view that the host places in its layout. When networkImpressionAware
 * is true, the adapter itself reports the impression through onNetworkImpression.
 */
interface Embeddable {
    var view: View?

    var showListener: AdapterShowListener?

    var networkImpressionAware: Boolean
}
