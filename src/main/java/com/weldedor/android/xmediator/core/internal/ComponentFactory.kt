package com.weldedor.android.xmediator.core.internal

/** Makes the components of an AdContext (ComponentHolder); no member of it is called in the first commit. */
interface ComponentFactory
