package com.weldedor.android.xmediator.core.internal

/**
 * How good an ad is: a higher eCPM wins; at the same eCPM, the lower priority number (the earlier
 * waterfall position) wins.
 */
data class Score(@JvmField val value: Float, @JvmField val priority: Int) : Comparable<Score> {
    override fun compareTo(other: Score): Int =
        compareValuesBy(this, other, { it.value }, { -it.priority })
}
