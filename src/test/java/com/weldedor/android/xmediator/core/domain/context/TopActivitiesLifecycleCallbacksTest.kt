/*
 * Checks through reflection that TopActivitiesLifecycleCallbacks no longer holds an activity once
 * that activity is destroyed. A Robolectric controller drives the activity's lifecycle.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TopActivitiesLifecycleCallbacksTest {

    @Test
    fun aDestroyedActivityIsNoLongerHeld() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        TopActivitiesLifecycleCallbacks.registerWith(activity)

        controller.pause().stop().destroy()

        // The static field is read by its name, activities, so renaming that field breaks this
        // test.
        val held = TopActivitiesLifecycleCallbacks::class.java.getDeclaredField("activities")
            .apply { isAccessible = true }.get(null) as Map<*, *>
        assertFalse(activity in held.values)
    }
}
