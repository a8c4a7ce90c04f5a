/*
 * Keeps a StateFlow of config snapshots for the ad repository inspector, each merged with its
 * context's metrics from the registry. loadData refreshes once, then registers as a cache-service
 * observer so that added, removed or expired candidates trigger another refresh; startAutoRefresh
 * also polls once a second. onCleared cancels both jobs and unsubscribes. The pop and show calls
 * go straight to the data provider.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.presentation

import android.app.Activity
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.AdRepositoryInspectorDataProvider
import com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain.ConfigInfo
import com.weldedor.android.xmediator.core.internal.AdContext
import com.weldedor.android.xmediator.core.internal.AdEvent
import com.weldedor.android.xmediator.core.internal.MetricsRegistry
import com.weldedor.android.xmediator.core.internal.ResultHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.time.Duration.Companion.milliseconds

class AdRepositoryInspectorViewModel(
	private val dataProvider: AdRepositoryInspectorDataProvider,
	private val coroutineScope: CoroutineScope,
	private val metricsRegistry: MetricsRegistry
) : ResultHandler.Observer {

	private var loadJob: Job? = null
	/**
	 * Set only after a load gets past its refresh, so repeated loadData calls subscribe once;
	 * onCleared resets it so a later load subscribes again.
	 */
	private var subscribed = false

	private var autoRefreshJob: Job? = null

	private val _configurations = MutableStateFlow<List<ConfigInfo>>(emptyList())
	val configurations: StateFlow<List<ConfigInfo>> = _configurations

	fun loadData() {
		loadJob?.cancel()
		loadJob = coroutineScope.launch {
			refreshData()
			if (!subscribed) {
				dataProvider.subscribeToCacheServices(this@AdRepositoryInspectorViewModel)
				subscribed = true
			}
		}
	}

	fun popCache(type: AdContext) {
		dataProvider.popCache(type)
	}

	fun popEditAd(type: AdContext, newEcpm: Float, newPriority: Int) {
		dataProvider.popEditAd(type, newEcpm, newPriority)
	}

	fun showAd(activity: Activity, type: AdContext) {
		dataProvider.showAd(activity, type)
	}

	override fun onAdded(added: AdEvent.CandidateRule) {
		// Each event launches its own refresh that nothing cancels, so refreshes may overlap and
		// the last to finish sets the value.
		coroutineScope.launch {
			refreshData()
		}
	}

	override fun onRemoved(removed: AdEvent.CandidateRule) {
		coroutineScope.launch {
			refreshData()
		}
	}

	override fun onExpired(expired: AdEvent.CandidateRule) {
		coroutineScope.launch {
			refreshData()
		}
	}

	fun onCleared() {
		loadJob?.cancel()
		loadJob = null
		autoRefreshJob?.cancel()
		autoRefreshJob = null
		dataProvider.unsubscribeFromCacheServices(this)
		subscribed = false
	}

	private suspend fun refreshData() {
		val snapshot = metricsRegistry.snapshot
		// A context missing from the snapshot gets null metrics, and all configs share the
		// snapshot's timestamp.
		_configurations.value = dataProvider.getConfigurations().map { config ->
			val metrics = snapshot.byContext[config.type]
			config.copy(
				metrics = metrics,
				metricsUptimeMillis = snapshot.timestamp
			)
		}
	}

	fun startAutoRefresh() {
		// A loop that is still running makes this a no-op, so repeated calls never start a second
		// loop.
		if (autoRefreshJob?.isActive == true) return
		autoRefreshJob = coroutineScope.launch {
			while (isActive) {
				// The delay comes first, so the first poll lands one second after the call.
				delay(AUTO_REFRESH_INTERVAL_MILLIS)
				refreshData()
			}
		}
	}

	companion object {
		val AUTO_REFRESH_INTERVAL_MILLIS = 1000L.milliseconds
	}
}
