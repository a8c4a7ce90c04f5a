package com.weldedor.android.xmediator.core.internal

/** The consent events: not granted, granted, and the load that LoaderController runs once granted. */
enum class ConsentStatus { NotGranted, Granted, Load }
