package com.weldedor.android.xmediator.core.internal;

public final class NoOpHolder {
}
