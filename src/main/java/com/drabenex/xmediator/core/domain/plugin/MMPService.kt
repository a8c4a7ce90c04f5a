package com.drabenex.xmediator.core.domain.plugin

/**
 * A mobile measurement partner plugin: it hands the attribution data it receives to the callback
 * the SDK sets.
 */
interface MMPService {
    fun setOnAttributionDataReceived(callback: (Map<String, Any?>) -> Unit)
}
