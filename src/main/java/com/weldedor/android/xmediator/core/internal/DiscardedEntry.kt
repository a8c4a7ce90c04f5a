/*
 * A plain value holding an id, an eCPM and a key.
 */
package com.weldedor.android.xmediator.core.internal

data class DiscardedEntry(val id: String, val ecpm: Float, val key: String)
