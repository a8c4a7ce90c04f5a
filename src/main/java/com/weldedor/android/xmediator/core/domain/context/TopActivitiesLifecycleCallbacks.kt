/*
 * Records activities from Application lifecycle callbacks so ad code can ask for the current top
 * activity. registerWith seeds the state with a given activity and attaches the callbacks; after
 * that, created, resumed and destroyed events keep topActivityRef and the activities map up to
 * date. getTopActivity first prunes finishing or destroyed entries. It then picks, in order, the
 * last resumed activity if still live, any live entry, or any entry at all. The callbacks and the
 * queries share both fields, and only the map is a concurrent structure.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * The most recently resumed activity is held weakly. Every created or resumed activity is also
 * held strongly in a map until it is destroyed.
 */
internal object TopActivitiesLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Set by onActivityResumed and registerWith and never cleared; readers check isFinishing and
     * isDestroyed before using its referent.
     */
    private var topActivityRef: WeakReference<Activity>? = null
    /**
     * Keyed by hashCode, so the same activity overwrites its own entry. Entries are removed in
     * onActivityDestroyed and in cleanupInvalidActivities.
     */
    private val activities = ConcurrentHashMap<Int, Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities[activity.hashCode()] = activity
        XMediatorLogger.debug(Category.contextProvider) {
            describeCreated(activity)
        }
    }

    private fun describeCreated(activity: Activity): String {
        return "onActivityCreated: " + describeActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        topActivityRef = WeakReference(activity)
        activities[activity.hashCode()] = activity

        XMediatorLogger.info(Category.contextProvider) {
            describeResumed(activity)
        }
    }

    private fun describeResumed(activity: Activity): String {
        return "onActivityResumed: " + describeActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        // The two-argument remove deletes the entry only if the key still maps to this activity,
        // so another activity stored under an equal hashCode stays.
        activities.remove(activity.hashCode(), activity)
    }

    /**
     * Callers get no error back: any Throwable, including one from the application lookup or from
     * registration, is only logged as a warning. Seeding the map and topActivityRef by hand covers
     * an activity already past onCreate or onResume, whose events the callbacks registered below
     * would not see.
     */
    fun registerWith(activity: Activity) {
        try {
            XMediatorLogger.info(Category.contextProvider) {
                describeRegisterWith(activity)
            }

            // Remove first to avoid duplicate registration
            activity.application.unregisterActivityLifecycleCallbacks(this)

            // Add the activity manually immediately
            activities[activity.hashCode()] = activity
            topActivityRef = WeakReference(activity)

            // Then register the callback for future lifecycle events
            activity.application.registerActivityLifecycleCallbacks(this)
        } catch (e: Throwable) {
            XMediatorLogger.warning(Category.contextProvider) {
                describeRegistrationFailure(e)
            }
        }
    }

    private fun describeRegisterWith(activity: Activity): String {
        return "registerWith: " + activity.javaClass.name + " " + activity.hashCode()
    }

    private fun describeRegistrationFailure(e: Throwable): String {
        return "Failed to register activity lifecycle callbacks: " + e.message
    }

    fun getTopActivity(): Activity? {
        cleanupInvalidActivities()
        return findTopActivity()
    }

    /** The top activity as the networks take it when they create an adapter; null without one. */
    fun topActivityReference(): WeakReference<Activity>? = getTopActivity()?.let { WeakReference(it) }

    /**
     * Removing through the iterator is allowed on a ConcurrentHashMap and does not throw
     * ConcurrentModificationException, even while callbacks write to the map.
     */
    private fun cleanupInvalidActivities() {
        var firstRemovedActivity: Activity? = null
        var removedCount = 0

        val iterator = activities.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val activity = entry.value
            if (activity.isFinishing || activity.isDestroyed) {
                if (firstRemovedActivity == null) {
                    firstRemovedActivity = activity
                }
                iterator.remove()
                removedCount++
            }
        }

        // Ensure there is at least one strong activity
        if (activities.isEmpty() && firstRemovedActivity != null) {
            val fallbackActivity = topActivityRef?.get() ?: firstRemovedActivity
            activities[fallbackActivity.hashCode()] = fallbackActivity
        }

        if (removedCount > 0) {
            XMediatorLogger.debug(Category.contextProvider) {
                describeCleanup(removedCount)
            }
        }
    }

    private fun describeCleanup(removedCount: Int): String {
        return "Cleaned up $removedCount invalid (strong) activity references"
    }

    /**
     * ConcurrentHashMap iteration order is unspecified, so when the top reference fails and
     * several live entries remain, the one returned is not chosen by recency.
     */
    private fun findTopActivity(): Activity? {
        // First, try to get the explicitly set top activity
        topActivityRef?.get()?.let { topActivity ->
            if (!topActivity.isFinishing && !topActivity.isDestroyed) {
                XMediatorLogger.debug(Category.contextProvider) {
                    describeResumedTop(topActivity)
                }
                return topActivity
            }
        }

        // If the top activity isn't valid, try to find another valid activity
        val validActivity = activities.values
            .firstOrNull { !it.isFinishing && !it.isDestroyed }

        if (validActivity != null) {
            XMediatorLogger.debug(Category.contextProvider) { describeTopValidFromStrong(validActivity) }
            return validActivity
        }

        // As a last resort, return any activity we have
        val fallbackActivity = activities.values.firstOrNull()
        if (fallbackActivity != null) {
            XMediatorLogger.debug(Category.contextProvider) { describeTopFallbackFromStrong(fallbackActivity) }
            return fallbackActivity
        }
        return null
    }

    private fun describeResumedTop(topActivity: Activity): String {
        return "returned top activity (resumed): " + describeActivity(topActivity)
    }

    private fun describeTopValidFromStrong(activity: Activity): String {
        return "returned top activity (valid from strong): " + describeActivity(activity)
    }

    private fun describeTopFallbackFromStrong(activity: Activity): String {
        return "returned top activity (fallback from strong): " + describeActivity(activity)
    }

    private fun describeActivity(activity: Activity): String {
        return activity.javaClass.name + " hashCode: " + activity.hashCode()
    }
}
