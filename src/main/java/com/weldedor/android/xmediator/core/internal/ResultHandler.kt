package com.weldedor.android.xmediator.core.internal

/**
 * A cache of loaded ads for one AdContext, with observers told of what comes and goes.
 */
interface ResultHandler {
    val all: List<AdEvent.CandidateRule>

    fun size(): Int

    fun peekBest(): AdEvent.CandidateRule?

    fun insert(event: AdEvent): Boolean

    fun isFull(): Boolean

    fun pop(): AdEvent?

    fun addObserver(observer: Observer)

    fun removeObserver(observer: Observer)

    interface Observer {
        fun onAdded(candidateRule: AdEvent.CandidateRule)

        fun onRemoved(candidateRule: AdEvent.CandidateRule) {}

        fun onExpired(candidateRule: AdEvent.CandidateRule) {}
    }
}
