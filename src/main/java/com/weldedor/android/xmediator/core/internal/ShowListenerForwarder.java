/*
 * Receives show callbacks from a wrapped banner adapter and turns each into a ShowEvent for the
 * owning BannerAdapterWrapper. Each callback dispatches its event to the owner's current
 * showListener, if there is one; otherwise it appends the event to owner.pendingEvents. The next
 * BannerAdapterWrapper.setShowListener call drains the list and replays every stored event to the
 * new listener, so each event reaches a listener once.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterImpressionInfo;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

public final class ShowListenerForwarder implements AdapterShowListener {
    public final BannerAdapterWrapper owner;
    
    public ShowListenerForwarder(BannerAdapterWrapper owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClicked() {
        // Clicked, Dismissed and Showed use shared singleton events, while Failed and
        // NetworkImpression create a new event on each call.
        ShowEvent.Clicked event = ShowEvent.Clicked.INSTANCE;
        // The field is read once into a local, so the null check and the dispatch use the same
        // listener.
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
    @Override
    public void onDismissed() {
        ShowEvent.Dismissed event = ShowEvent.Dismissed.INSTANCE;
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
    @Override
    public void onFailedToShow(AdapterShowError error) {
        ShowEvent.Failed event = new ShowEvent.Failed(error);
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
    @Override
    public void onNetworkImpression(AdapterImpressionInfo info) {
        ShowEvent.NetworkImpression event = new ShowEvent.NetworkImpression(info);
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
    @Override
    public void onNetworkImpression() {
        AdapterImpressionInfo impressionInfo = null;
        // The no-argument impression callback produces the same event type with null info, so
        // listeners see both overloads as NetworkImpression.
        ShowEvent.NetworkImpression event = new ShowEvent.NetworkImpression(impressionInfo);
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
    @Override
    public void onShowed() {
        ShowEvent.Showed event = ShowEvent.Showed.INSTANCE;
        final AdapterShowListener listener = owner.showListener;
        if (listener != null) {
            EventDispatcher.dispatch(listener, event);
        } else {
            owner.pendingEvents.add(event);
        }
    }
    
}
