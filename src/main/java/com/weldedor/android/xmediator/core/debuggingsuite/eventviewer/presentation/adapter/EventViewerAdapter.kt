/*
 * Backs the event viewer's list with ViewerEventUI rows. updateEvents replaces the whole list, and
 * getView binds each row into a ViewerEventView, passing it onVisible so the view starts and
 * cancels its own tick job.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import kotlinx.coroutines.Job

/**
 * onVisible starts the ticking of one shown row and returns its job, which the row cancels when
 * it is bound again or recycled.
 */
internal class EventViewerAdapter(
    private val onVisible: (onTick: () -> Unit) -> Job,
    private val onClick: (ViewerEventUI) -> Unit,
) : BaseAdapter() {
    private val events = mutableListOf<ViewerEventUI>()

    override fun getCount(): Int = events.size

    override fun getItem(position: Int): ViewerEventUI = events[position]

    /**
     * Ids are positions, so an id does not follow its event when the list is replaced.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused. The layout's root must be a ViewerEventView, or the
        // cast throws.
        val view = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.com_weldedor_list_item_event_viewer, parent, false)) as ViewerEventView
        val event = getItem(position)
        view.show(event, onVisible)
        // The click listener is set again on each bind, so a reused view reports the event now at
        // its position.
        view.setOnClickListener { onClick(event) }
        return view
    }

    fun updateEvents(updatedEvents: List<ViewerEventUI>) {
        events.clear()
        events.addAll(updatedEvents)
        notifyDataSetChanged()
    }
}
