package com.weldedor.android.xmediator.core.internal

import kotlin.coroutines.Continuation

/**
 * The continuation a BidLoader hands on to the network's suspending bidder factory: the caller's
 * own, which the factory resumes with its Either<AdapterLoadError, BidderAdapter>.
 */
class BidContinuation(continuation: Continuation<Any?>) : Continuation<Any?> by continuation
