/*
 * Describes one placement in a config: its id, optional name, three flags and a nullable state.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.adrepository.domain

import com.weldedor.android.xmediator.core.internal.PlacementState

data class PlacementInfo(
	val id: String,
	val name: String?,
	val isEager: Boolean,
	val single: Boolean,
	val fillOnClose: Boolean,
	val state: PlacementState?
)
