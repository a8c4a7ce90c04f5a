/*
 * Fixed list of three package names in the order written, built once when the class loads.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediationPackages {

    public static final List<String> mediationPackages = CollectionsKt.listOf(new String[]{"com.drabenex.xmediator.mediation", "com.weldedor.android.xmediator.mediation", "com.weldedor.xmediator.tools"});

}
