/*
 * Serves one fixed set of Scope entries. The set is built once when the class loads and returned
 * as the same instance from every getSdkPackages call.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * Maps each mediation provider (and X3M itself) to the Android package
 * prefixes that identify its SDK classes.
 */
public final class NetworkSdkRegistry implements SdkPackageProvider {

    /**
     * setOf keeps declaration order, so iteration follows this list. Some strings overlap
     * textually: fairbid's com.fyber begins two of fyber's entries, and xmediator's
     * com.weldedor.android begins this package's own name. Any code that compares names by prefix
     * therefore meets more than one candidate scope. Several scopes also carry a network-specific
     * com.iab.omid.library package next to their own. To add a network, add a Scope with its id
     * and package strings here.
     */
    public static final Set<Scope> sdkPackages = SetsKt.setOf(
            new Scope("applovin", SetsKt.setOf("com.applovin", "com.iab.omid.library.applovin")),
            new Scope("aps", SetsKt.setOf("com.amazon.device.ads")),
            new Scope("facebook", SetsKt.setOf("com.facebook.ads")),
            new Scope("fyber", SetsKt.setOf("com.fyber.inneractive.sdk", "com.iab.omid.library.fyber", "com.fyber.marketplace")),
            new Scope("fairbid", SetsKt.setOf("com.fyber")),
            new Scope("moloco", SetsKt.setOf("com.moloco.sdk")),
            new Scope("chartboost", SetsKt.setOf("com.chartboost.sdk")),
            new Scope("adcolony", SetsKt.setOf("com.adcolony.sdk", "com.iab.omid.library.adcolony")),
            new Scope("google", SetsKt.setOf("com.google.android.gms.ads")),
            new Scope("hyprmx", SetsKt.setOf("com.hyprmx.android", "com.iab.omid.library.jungroup")),
            new Scope("tappx", SetsKt.setOf("com.tappx.sdk")),
            new Scope("inmobi", SetsKt.setOf("com.inmobi")),
            new Scope("ironsource", SetsKt.setOf("com.ironsource")),
            new Scope("mintegral", SetsKt.setOf("com.mbridge.msdk")),
            new Scope("mobilefuse", SetsKt.setOf("com.mobilefuse.sdk")),
            new Scope("ogury", SetsKt.setOf("com.ogury.core", "com.iab.omid.library.oguryco", "io.presage")),
            new Scope("pangle", SetsKt.setOf("com.bytedance", "com.bykv.vk.openvk", "com.apm.insight")),
            new Scope("stack", SetsKt.setOf("io.bidmachine", "com.explorestack")),
            new Scope("unity", SetsKt.setOf("com.unity3d.ads", "com.unity3d.services", "com.unity3d.scar")),
            new Scope("yandex", SetsKt.setOf("com.yandex.mobile.ads", "com.monetization.ads")),
            new Scope("vungle", SetsKt.setOf("com.vungle.ads")),
            new Scope("pollfish", SetsKt.setOf("com.pollfish")),
            new Scope("xmediator", SetsKt.setOf("com.drabenex.xmediator", "com.drabenex.android.xmediator", "com.weldedor.android"))
    );

    @Override
    public final Set<Scope> getSdkPackages() {
        // Returns the shared static instance, not a copy.
        return sdkPackages;
    }
}
