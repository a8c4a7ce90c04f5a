/*
 * Shows every recorded event of one placement, newest first, as text. The text is rebuilt when
 * an event of any placement is saved. Like the list screen, onCreate stops early if the SDK is
 * not initialized, and onDestroy cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The placement id extra is read in onCreate under the same key that launch writes.
 */
internal class EventViewerDetailActivity : Activity() {

    /**
     * This stays null when onCreate returns early, which is why onDestroy uses a safe call.
     */
    private var scope: CoroutineScope? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This returns before any view, repository or scope is set up.
        if (!checkSdkInitializedOrFinish()) return

        val placementId = intent.getStringExtra(EXTRA_PLACEMENT_ID).orEmpty()
        setContentView(R.layout.com_weldedor_layout_activity_event_viewer_detail)
        configureActionBar(R.string.com_weldedor_string_event_viewer, intent.getBooleanExtra(EXTRA_IS_LOOMIT, false))

        val repository = DebuggingSuiteContainer.inMemoryEventViewerRepository.value
        val formatter = DebuggingSuiteContainer.eventFormatter.value
        val placementName = DebuggingSuiteContainer.placementRepository.value.getPlacementName(placementId)
        // For example, the name "Main" for the id "p1" gives the header "Main (p1)", and an
        // unknown name gives just "p1".
        val header = placementName?.let { "$it ($placementId)" } ?: placementId
        val detailText = findViewById<TextView>(R.id.eventDetailText)!!

        // The Main dispatcher lets the collector write to the TextView directly.
        scope = CoroutineScope(Dispatchers.Main)
        scope?.launch {
            // Every emission carries the events of all placements. They are filtered to this
            // placement, sorted newest first and joined after the header with a blank line between
            // blocks. Elapsed times are computed at that moment, so they only change when the
            // repository emits again.
            repository.getEvents()
                .map { events -> events.filter { it.placementId == placementId }.sortedByDescending { it.timeMillis } }
                .collect { events ->
                    detailText.text = (listOf(header) + events.map { formatter.formatDetails(it) }).joinToString("\n\n")
                }
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops the collector from writing to the views of a
        // finished activity.
        scope?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PLACEMENT_ID = "placementId"
        private const val EXTRA_IS_LOOMIT = "isLoomit"

        /**
         * No new-task flag is added, so the context is expected to be an Activity.
         */
        fun launch(context: Context, placementId: String, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Creating EventViewerDetailActivity... placementId: $placementId"
            }
            val intent = Intent(context, EventViewerDetailActivity::class.java).apply {
                putExtra(EXTRA_PLACEMENT_ID, placementId)
                putExtra(EXTRA_IS_LOOMIT, isLoomit)
            }
            context.startActivity(intent)
        }
    }
}
