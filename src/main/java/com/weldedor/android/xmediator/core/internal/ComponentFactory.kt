package com.weldedor.android.xmediator.core.internal

/** Makes the components of an AdContext (ComponentHolder). */
interface ComponentFactory
