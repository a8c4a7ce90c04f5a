package com.drabenex.android.xmediator.unityproxy.rewarded

import java.lang.reflect.Proxy
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RewardedTest {
    /** The creation waits on the main looper, which has not run it yet when the queries come. */
    @Test
    fun queriesRightAfterCreateAnswerFalse() {
        val rewarded = Rewarded()
        rewarded.create("sample-rewarded",
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UnityRewardedListener::class.java)) { _, _, _ -> null } as UnityRewardedListener)

        assertFalse(rewarded.isReady() || rewarded.isAdSpaceCapped("level-end"))
    }
}
