package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.ViewerEventUI
import kotlinx.coroutines.Job

/**
 * The root of com_weldedor_list_item_event_viewer. Only the age text changes on a tick.
 */
internal class ViewerEventView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val titleText by lazy { findViewById<TextView>(R.id.eventTitle)!! }
    private val descriptionText by lazy { findViewById<TextView>(R.id.eventDescription)!! }
    private val elapsedText by lazy { findViewById<TextView>(R.id.eventElapsed)!! }
    private var tickJob: Job? = null

    fun show(event: ViewerEventUI, startTicking: (onTick: () -> Unit) -> Job) {
        // The ticking of the event bound before must not keep running for this view.
        tickJob?.cancel()
        titleText.text = event.title
        descriptionText.text = event.description
        elapsedText.text = event.elapsed()
        tickJob = startTicking { elapsedText.text = event.elapsed() }
    }

    fun onViewRecycled() {
        tickJob?.cancel()
        tickJob = null
    }
}
