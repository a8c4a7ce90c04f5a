package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import com.weldedor.android.xmediator.core.internal.AdLoader

/**
 * The loader of placements built while the developer's test mode is on (PlacementRequestFactory):
 * it gives test waterfalls. DebuggingSuiteContainer.testModeWaterfallRepository is the live loader
 * asking the backend for them, and the live engines pick it as that factory does.
 */
interface TestModeWaterfallRepository : AdLoader
