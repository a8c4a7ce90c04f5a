/*
 * Decorates a banner adapter so that show events are kept until someone listens. The constructor
 * installs a ShowListenerForwarder on the wrapped adapter, and the forwarder records in
 * pendingEvents each event that comes while no listener is set. setShowListener replays and
 * empties that list before storing the new listener.
 * Other members delegate to the wrapped adapter; the expiration and ad-space members do so only
 * when it implements Expirable or AdSpaceUpdatable.
 */
package com.weldedor.android.xmediator.core.internal;

import android.view.View;

import com.drabenex.xmediator.core.domain.banner.AdSpaceUpdatable;
import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterExpirationListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.Expirable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Wraps a {@link BannerAdapter} and keeps the show events that arrive before a listener is set,
 * replaying them to the next listener.
 */
public final class BannerAdapterWrapper  implements BannerAdapter, AdSpaceUpdatable, Expirable {
    /**
     * The forwarder reads this field on every callback, and it stays null until setShowListener
     * stores a listener.
     */
    public AdapterShowListener showListener;
    public final BannerAdapter wrapped;
    public final LoadableTracker tracker;
    public final ArrayList<ShowEvent> pendingEvents;
    
    public BannerAdapterWrapper(final BannerAdapter wrapped) {
        this.wrapped = wrapped;
        // The tracker is always DefaultLoadableTracker.INSTANCE and is used only to release the
        // adapter on destroy.
        this.tracker = DefaultLoadableTracker.INSTANCE;
        // pendingEvents must exist before the forwarder is installed on the next line, because
        // a forwarded callback with no listener set appends to it.
        this.pendingEvents = new ArrayList<>();
        // The wrapped adapter's own show listener is this forwarder; listeners given to
        // setShowListener are never passed to the wrapped adapter.
        wrapped.setShowListener(new ShowListenerForwarder(this));
    }
    
    @Override
    public void destroy() {
        // The adapter is released from the tracker before it is destroyed, and its listener is
        // detached last, so callbacks fired during destroy still go through the forwarder.
        tracker.release(wrapped);
        wrapped.destroy();
        wrapped.setShowListener(null);
    }
    
    @Override
    public AdapterExpirationListener getExpirationListener() {
        // Returns null when the wrapped adapter is not Expirable; setExpirationListener is then
        // ignored as well.
        AdapterExpirationListener it = null;
        if (wrapped instanceof Expirable) {
            it = ((Expirable)wrapped).getExpirationListener();
        }
        return it;
    }
    
    @Override
    public LoadableListener getLoadListener() {
        return wrapped.getLoadListener();
    }
    
    @Override
    public boolean getNetworkImpressionAware() {
        return wrapped.getNetworkImpressionAware();
    }
    
    @Override
    public AdapterShowListener getShowListener() {
        // Returns the stored field, not the wrapped adapter's listener, which is always the
        // forwarder.
        return showListener;
    }
    
    @Override
    public View getView() {
        return wrapped.getView();
    }
    
    @Override
    public void load() {
        wrapped.load();
    }
    
    @Override
    public void setExpirationListener(AdapterExpirationListener listener) {
        if (wrapped instanceof Expirable) {
            ((Expirable)wrapped).setExpirationListener(listener);
        }
    }
    
    @Override
    public void setLoadListener(LoadableListener listener) {
        wrapped.setLoadListener(listener);
    }
    
    @Override
    public void setNetworkImpressionAware(boolean networkImpressionAware) {
        wrapped.setNetworkImpressionAware(networkImpressionAware);
    }
    
    @Override
    public void setShowListener(AdapterShowListener listener) {
        // A snapshot is taken before clearing, so the loop runs over a copy, and events appended
        // during replay do not disturb it.
        List<ShowEvent> events = CollectionsKt.toMutableList(pendingEvents);
        pendingEvents.clear();
        for (ShowEvent event : events) {
            // With a null listener the loop delivers nothing, yet the list is already cleared, so
            // setShowListener(null) discards the buffered events.
            if (listener != null) {
                EventDispatcher.dispatch(listener, event);
            }
        }
        // The listener is stored only after the replay, so buffered events reach it before any
        // live event dispatched through this field.
        showListener = listener;
    }
    
    @Override
    public void setView(View view) {
        wrapped.setView(view);
    }
    
    @Override
    public void updateAdSpace(String adSpaceName) {
        if (wrapped instanceof AdSpaceUpdatable) {
            ((AdSpaceUpdatable)wrapped).updateAdSpace(adSpaceName);
        }
    }
    
}
