/*
 * Renders a collapsible card: a header with a title and a chevron, and a body of metric and
 * subheader rows. Callers call bind on each refresh, passing the expanded flag, a toggle callback
 * and a lazy entry supplier. bind first sets the header state. It then matches the rows
 * container's children to the entries index by index, and the loop leaves exactly one child per
 * entry.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.view.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R

/**
 * Collapsible metrics card (header toggle + rows). Rows live as direct
 * `LinearLayout` children and collapsing only toggles their container's visibility.
 * Rebinding reuses existing row views when the shape matches, and only
 * replaces rows whose shape differs from the entry.
 */
internal class AdRepositoryMetricsCardView(context: Context) : FrameLayout(context) {

    sealed interface Entry {
        data class Metric(val label: String, val value: String) : Entry
        data class Subheader(val title: String) : Entry
    }

    /**
     * These getters look up the view on every access instead of caching it, so they work only
     * after init has inflated the layout.
     */
    private val titleText: TextView get() = findViewById(R.id.metricsCardTitle)
    private val collapseIcon: ImageView get() = findViewById(R.id.metricsCardCollapseIcon)
    private val header: LinearLayout get() = findViewById(R.id.metricsCardHeader)
    private val rowsContainer: LinearLayout get() = findViewById(R.id.metricsCardRows)

    init {
        inflate(context, R.layout.com_weldedor_layout_ad_repository_metrics_card, this)
    }

    fun bind(
        title: String,
        expanded: Boolean,
        onToggle: () -> Unit,
        entries: () -> List<Entry>,
    ) {
        titleText.text = title
        collapseIcon.setImageResource(
            if (expanded) R.drawable.com_weldedor_drawable_chevron_down
            else R.drawable.com_weldedor_drawable_chevron_right,
        )
        rowsContainer.visibility = if (expanded) VISIBLE else GONE
        header.setOnClickListener {
            onToggle()
        }
        // entries is called only when the card is expanded. A collapsed card keeps its old rows,
        // hidden, until the next expanded bind.
        if (!expanded) return

        val items = entries()
        items.forEachIndexed { i, entry ->
            val existing = rowsContainer.getChildAt(i)
            // Example: children [Metric, Metric] and entries [Subheader, Metric, Metric]. Index 0
            // is replaced, index 1 is rebound, and index 2 is appended because getChildAt returns
            // null past the end.
            if (existing == null || !sameShape(entry, existing)) {
                if (existing != null) rowsContainer.removeViewAt(i)
                rowsContainer.addView(
                    inflateRow(entry),
                    i,
                )
            } else {
                bindRow(entry, existing)
            }
        }
        // Drop any tail rows carried over if the list shrank.
        while (rowsContainer.childCount > items.size) {
            rowsContainer.removeViewAt(rowsContainer.childCount - 1)
        }
    }

    /**
     * A row's shape is recognised by which known child ID it contains, not by its view class.
     */
    private fun sameShape(entry: Entry, view: View): Boolean = when (entry) {
        is Entry.Metric -> view.findViewById<View?>(R.id.metricLabel) != null
        is Entry.Subheader -> view.findViewById<View?>(R.id.metricSubheader) != null
    }

    private fun inflateRow(entry: Entry): View {
        val layoutRes = when (entry) {
            is Entry.Metric -> R.layout.com_weldedor_layout_ad_repository_metric_row
            is Entry.Subheader -> R.layout.com_weldedor_layout_ad_repository_metric_subheader
        }
        // attachToRoot is false so the row gets the container's layout params while bind still
        // chooses where to add it.
        return LayoutInflater.from(context).inflate(layoutRes, rowsContainer, false).also {
            bindRow(entry, it)
        }
    }

    private fun bindRow(entry: Entry, view: View) {
        when (entry) {
            is Entry.Metric -> {
                view.findViewById<TextView>(R.id.metricLabel).text = entry.label
                view.findViewById<TextView>(R.id.metricValue).text = entry.value
            }
            is Entry.Subheader -> {
                view.findViewById<TextView>(R.id.metricSubheader).text = entry.title
            }
        }
    }
}
