package com.weldedor.android.xmediator.core.internal

import java.util.concurrent.CopyOnWriteArrayList

/** The events a waterfall already dispatched, oldest first. */
class EventHistory {
    private val events = CopyOnWriteArrayList<Map<String, Any?>>()

    fun add(event: Map<String, Any?>) {
        events += event
    }

    fun getAll(): ArrayList<Map<String, Any?>> = ArrayList(events)
}
