/*
 * Shows one mediation's networks as rows of name and adapter class. The list arrives whole through
 * updateData, and each bind reads the row at its position from it.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.report.presentation.NetworkInfoUI

/**
 * One row per network of the selected mediation.
 */
class IntegrationReportAdapter : RecyclerView.Adapter<IntegrationReportAdapter.NetworkViewHolder>() {
    private var networks: List<NetworkInfoUI> = emptyList()

    fun updateData(networks: List<NetworkInfoUI>) {
        // Replaces the list rather than merging it, so rows of a previously shown mediation
        // disappear.
        this.networks = networks
        // No diff is computed, so RecyclerView rebinds every visible row.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NetworkViewHolder =
        NetworkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.com_weldedor_layout_integration_report_network_item, parent, false))

    override fun onBindViewHolder(holder: NetworkViewHolder, position: Int) {
        // position is always below getItemCount, so indexing networks stays in range.
        holder.name.text = networks[position].name
        holder.className.text = networks[position].className
    }

    override fun getItemCount(): Int = networks.size

    /**
     * Both TextViews are looked up once per holder, so binding only sets text.
     */
    class NetworkViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textNetworkName)
        val className: TextView = view.findViewById(R.id.textNetworkClassName)
    }
}
