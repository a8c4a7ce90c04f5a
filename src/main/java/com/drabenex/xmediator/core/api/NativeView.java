/*
 * Holds the root of one inflated native layout and a reference to each component view that layout
 * offers. Only the root is given at construction. Every other field starts null and stays null
 * until its setter is called. components() turns the fields that are set into an ordered set of
 * NativeComponent values.
 */
package com.drabenex.xmediator.core.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabenex.xmediator.core.domain.native_.NativeComponent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The views of one inflated native layout that an adapter binds the ad into. Each component is
 * null when the layout does not have it.
 */
public final class NativeView {
    /**
     * This is the only field fixed at construction. The setters take whatever view they are given,
     * and passing null removes that component from components() again.
     */
    private final View root;
    private TextView title;
    private TextView body;
    private TextView advertiser;
    private TextView store;
    private TextView price;
    /**
     * Typed as Button, so a call-to-action view of any other widget type cannot be set here.
     */
    private Button callToAction;
    private ImageView icon;
    /**
     * These three fields are containers (ViewGroup), unlike the text and image fields above them.
     */
    private ViewGroup starRating;
    private ViewGroup media;
    private ViewGroup options;
    /**
     * The badge may be any View type.
     */
    private View adBadge;

    public NativeView(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Each setter replaces the previous view. For example, setTitle(null) after setTitle(view)
     * drops TITLE_LABEL from the next components() result.
     */
    public void setTitle(TextView title) {
        this.title = title;
    }

    public TextView getBody() {
        return body;
    }

    public void setBody(TextView body) {
        this.body = body;
    }

    public TextView getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(TextView advertiser) {
        this.advertiser = advertiser;
    }

    public TextView getStore() {
        return store;
    }

    public void setStore(TextView store) {
        this.store = store;
    }

    public TextView getPrice() {
        return price;
    }

    public void setPrice(TextView price) {
        this.price = price;
    }

    public Button getCallToAction() {
        return callToAction;
    }

    public void setCallToAction(Button callToAction) {
        this.callToAction = callToAction;
    }

    public ImageView getIcon() {
        return icon;
    }

    public void setIcon(ImageView icon) {
        this.icon = icon;
    }

    public ViewGroup getStarRating() {
        return starRating;
    }

    public void setStarRating(ViewGroup starRating) {
        this.starRating = starRating;
    }

    public ViewGroup getMedia() {
        return media;
    }

    public void setMedia(ViewGroup media) {
        this.media = media;
    }

    public ViewGroup getOptions() {
        return options;
    }

    public void setOptions(ViewGroup options) {
        this.options = options;
    }

    public View getAdBadge() {
        return adBadge;
    }

    public void setAdBadge(View adBadge) {
        this.adBadge = adBadge;
    }

    /**
     * The components this view has, in NativeComponent order.
     */
    public Set<NativeComponent> components() {
        // A LinkedHashSet keeps insertion order, so the order of the checks below fixes the order
        // callers iterate in. A new set is built on each call, so changing it never touches this
        // view.
        Set<NativeComponent> components = new LinkedHashSet<>();
        // Each non-null field adds one value. For example, a view with only title, icon and
        // callToAction set gives TITLE_LABEL, ICON_IMAGE_VIEW, CALL_TO_ACTION_BUTTON in that
        // order. A view with nothing set gives an empty set.
        if (title != null) components.add(NativeComponent.TITLE_LABEL);
        if (body != null) components.add(NativeComponent.BODY_LABEL);
        if (advertiser != null) components.add(NativeComponent.ADVERTISER_LABEL);
        if (icon != null) components.add(NativeComponent.ICON_IMAGE_VIEW);
        if (options != null) components.add(NativeComponent.OPTIONS_VIEW);
        if (media != null) components.add(NativeComponent.MEDIA_VIEW);
        if (callToAction != null) components.add(NativeComponent.CALL_TO_ACTION_BUTTON);
        if (starRating != null) components.add(NativeComponent.STAR_RATING_VIEW);
        if (store != null) components.add(NativeComponent.STORE_LABEL);
        if (price != null) components.add(NativeComponent.PRICE_LABEL);
        if (adBadge != null) components.add(NativeComponent.AD_BADGE);
        return components;
    }
}
