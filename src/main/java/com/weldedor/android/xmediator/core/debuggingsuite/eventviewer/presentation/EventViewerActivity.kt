/*
 * Shows the event viewer screen: a list of the latest events that rows refresh on a 500 ms ticker
 * while the app is in the foreground, where tapping a row opens the detail screen for its
 * placement. onCreate stops early if the SDK is not initialized. Otherwise setupFields builds the
 * view model, two coroutine scopes and the adapter before bindViews and observeViewModel read
 * them, so that order must hold. observerScope collects view model events and visibility changes,
 * and visibilityScope runs one ticker collector per visible row. onDestroy cancels the view model
 * and both scopes.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.action.GetLatestEvents
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter.EventViewerAdapter
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.adapter.ViewerEventView
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.EventViewerDetailActivity
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.presentation.detail.ViewerEventMapper
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.tickerFlow
import com.weldedor.android.xmediator.core.internal.AppVisibility
import com.weldedor.android.xmediator.core.internal.AppVisibilityMonitor
import com.weldedor.android.xmediator.core.internal.CoroutineDispatchers
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class EventViewerActivity : Activity() {

    private var viewModel: EventViewerViewModel? = null
    private var binding: EventViewerActivityBinding? = null
    /**
     * Read from the intent extra and passed on to the action bar and to the detail screen.
     */
    private var isLoomit: Boolean = false
    private var observerScope: CoroutineScope? = null
    private var visibilityScope: CoroutineScope? = null
    private var adapter: EventViewerAdapter? = null
    private var appVisibility: AppVisibilityMonitor? = null
    /**
     * Null until the first Foreground emission; until then a collector started by onVisible ends
     * at once without ticking.
     */
    private var ticker : Flow<Unit>? = null

    /** ListView binding to find the views in the layout. */
    class EventViewerActivityBinding private constructor(
        val eventsList: ListView
    ) {
        companion object {
            fun bind(activity: EventViewerActivity): EventViewerActivityBinding =
                EventViewerActivityBinding(
                    eventsList = activity.findViewById(R.id.eventsList)
                )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this returns false the fields stay null, and the null-safe calls in onDestroy rely
        // on that.
        if (!checkSdkInitializedOrFinish()) return

        isLoomit = intent.getBooleanExtra(EXTRA_IS_LOOMIT, false)

        setContentView(R.layout.com_weldedor_layout_activity_event_viewer)
        configureActionBar(
            title = R.string.com_weldedor_string_event_viewer,
            isLoomit = isLoomit
        )
        setupFields()
        bindViews()
        observeViewModel()
    }

    override fun onDestroy() {
        viewModel?.onCleared()
        observerScope?.cancel()
        visibilityScope?.cancel()
        super.onDestroy()
    }

    private fun setupFields() {
        viewModel = EventViewerViewModel(
            getLatestEvents = GetLatestEvents(
                inMemoryEventViewerRepository = DebuggingSuiteContainer.inMemoryEventViewerRepository.value,
                placementRepository = DebuggingSuiteContainer.placementRepository.value
            ),
            eventMapper = ViewerEventMapper(eventFormatter = DebuggingSuiteContainer.eventFormatter.value)
        )
        observerScope = CoroutineScope(CoroutineDispatchers().main.value)
        // Kept as a local so the adapter's onVisible lambda captures this exact scope instead of
        // reading the nullable field.
        val visibilityScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().main.value)
        this.visibilityScope = visibilityScope
        appVisibility = AppVisibilityMonitor()
        observerScope?.launch {
            appVisibility?.visibilityFlow?.collect {
                when (it) {
                    AppVisibility.Foreground -> {
                        // The new ticker is set before the redraw, so any onVisible call made
                        // during the redraw collects it.
                        ticker = tickerFlow(500.milliseconds)
                        adapter?.notifyDataSetChanged()
                    }

                    AppVisibility.Background -> {
                        // cancelChildren stops the row tickers but leaves the scope alive, so rows
                        // can launch new collectors after the app returns to the foreground.
                        this@EventViewerActivity.visibilityScope?.coroutineContext?.cancelChildren()
                    }
                }
            }
        }
        // Each onVisible call launches a collector in visibilityScope that runs onTick on every
        // tick until Background or onDestroy cancels it.
        adapter = EventViewerAdapter(
            onVisible = { onTick ->
                visibilityScope.launch {
                    ticker?.collect {
                        onTick.invoke()
                    }
                }
            },
            onClick = { openEventDetail(it) },
        )
    }

    private fun bindViews() {
        binding = EventViewerActivityBinding.bind(this)
        binding?.eventsList?.adapter = adapter
        // When the ListView recycles a row, it notifies ViewerEventView rows; views of any other
        // type are ignored.
        binding?.eventsList?.setRecyclerListener { view: View ->
            (view as? ViewerEventView)?.onViewRecycled()
        }
    }

    private fun observeViewModel() {
        observerScope?.launch {
            // Each new list of events replaces the adapter's contents, with mapping to UI models
            // done inside latestEvents.
            viewModel?.latestEvents?.collect { events ->
                adapter?.updateEvents(events)
            }
        }
    }

    private fun openEventDetail(event: ViewerEventUI) {
        // The detail screen is keyed only by the event's placement id and keeps the same isLoomit
        // mode.
        EventViewerDetailActivity.launch(
            context = this,
            placementId = event.placementId,
            isLoomit = isLoomit
        )
    }

    companion object {
        const val EXTRA_IS_LOOMIT = "isLoomit"

        /**
         * Logs the request, then starts the activity with isLoomit carried as an intent extra for
         * onCreate to read.
         */
        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) {
                "Creating EventViewerActivity... isLoomit: $isLoomit"
            }

            val intent = Intent(context, EventViewerActivity::class.java).apply {
                putExtra(EXTRA_IS_LOOMIT, isLoomit)
            }
            context.startActivity(intent)
        }
    }
}
