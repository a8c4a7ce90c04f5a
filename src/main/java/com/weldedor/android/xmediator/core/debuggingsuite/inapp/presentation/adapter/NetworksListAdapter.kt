/*
 * Backs a ListView with NetworkUI rows, drawing each into a NetworkItemView and passing row taps,
 * by position, to an optional callback. submitList replaces the whole contents and refreshes the
 * list.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation.NetworkUI

internal class NetworksListAdapter : BaseAdapter() {
    private val items = mutableListOf<NetworkUI>()
    /**
     * Set by the owner to receive the tapped row's position; while it is null, taps do nothing.
     */
    var onItemClickListener: ((Int) -> Unit)? = null

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): NetworkUI = items[position]

    override fun getItemId(position: Int): Long = items[position].name.hashCode().toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when one is given; the inflated layout's root must be a
        // NetworkItemView or the cast throws.
        val view = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.com_weldedor_list_item_in_app_network, parent, false)) as NetworkItemView
        view.show(getItem(position))
        view.setOnClickListener { onItemClickListener?.invoke(position) }
        return view
    }

    internal fun submitList(list: List<NetworkUI>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }
}
