package com.weldedor.android.xmediator.core.internal

/** A placement's targeting as the backend sends it: free keys and values, kept as they come. */
class Targeting : LinkedHashMap<String, Any>()
