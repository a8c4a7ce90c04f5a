/*
 * Binds one NetworkUI into an inflated row. show writes the name and shows the pill only for the
 * selected network. onViewRecycled blanks both, so a reused row shows nothing stale.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI

/**
 * The root of com_weldedor_list_item_in_app_network: the network's name, and a pill while the
 * network is under test.
 */
internal class NetworkItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Lazy, so the lookup runs after inflation; the !! throws if the layout lacks the id.
     */
    private val nameText by lazy { findViewById<TextView>(R.id.networkName)!! }
    private val testingPill by lazy { findViewById<TextView>(R.id.networkTestingPill)!! }

    fun show(network: NetworkUI) {
        nameText.text = network.name
        testingPill.visibility = if (network.isSelected) View.VISIBLE else View.GONE
    }

    fun onViewRecycled() {
        nameText.text = null
        testingPill.visibility = View.GONE
    }
}
