package com.weldedor.android.xmediator.core.debuggingsuite.loomit.testmode.creative

import com.weldedor.android.xmediator.core.internal.AdLoader

/**
 * The loader of placements built while the developer's test mode is on (PlacementRequestFactory):
 * it gives test waterfalls. The first commit has no implementation of it.
 */
interface TestModeWaterfallRepository : AdLoader
