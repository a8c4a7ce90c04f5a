/*
 * Exposes the app id, debugging settings, mediation settings and initialization parameters.
 */
package com.weldedor.android.xmediator.core.internal;

public interface ConfigSource {

    String getAppId();

    DebuggingSettings getDebuggingSettings();

    MediationSettings currentSettings();

    InitParams getInitParams();
}
