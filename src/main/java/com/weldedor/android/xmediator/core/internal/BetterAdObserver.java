/*
 * Keeps the best Score seen so far and forwards a candidate's event only when that candidate
 * strictly beats it. Each onAdded builds a Score from the result's eCPM and its information's
 * priority, compares it, and on a win replaces bestScore before notifying.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public final class BetterAdObserver implements ResultHandler.Observer {
    public final List<ResultHandler> adapters;
    public Score bestScore;
    /**
     * Typed as Object but cast to AdEventListener2 on use. While it is null, wins still update
     * bestScore but nothing is forwarded.
     */
    public Object listener;

    public BetterAdObserver(List adapters, Score bestScore) {
        this.adapters = adapters;
        this.bestScore = bestScore;
    }

    @Override
    public final void onAdded(AdEvent.CandidateRule candidateRule) {
        AdapterResult.Success success = candidateRule.result;

        Score score = new Score(success.ecpm, success.getInformation().priority);

        // Ties do not count: an equal score keeps the old best and fires nothing.
        if (score.compareTo(this.bestScore) > 0) {
            this.bestScore = score;

            AdEventListener2 listener = (AdEventListener2) this.listener;
            if (listener != null) {
                listener.onAdEvent(candidateRule.event);
            }

        }
    }

    @Override
    public final String toString() {
        return "BetterAdObserver";
    }
}
