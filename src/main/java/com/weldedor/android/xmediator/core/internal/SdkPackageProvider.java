package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

/** Gives the package prefixes of each SDK's classes, one Scope per SDK. */
public interface SdkPackageProvider {
    Set<Scope> getSdkPackages();
}
