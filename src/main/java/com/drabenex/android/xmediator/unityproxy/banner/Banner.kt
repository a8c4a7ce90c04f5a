/*
 * Places a mediated banner ad view over an Activity's content and relays the ad's events to a
 * Unity-side listener. Each public call except isReady is posted to the main executor. That
 * executor reads and writes the position, offsets, hidden and destroyed state, and adds, moves,
 * shows or hides the view. The SDK listener callbacks are turned into DTOs and forwarded on the
 * background executor. A create overload must run first, because the other members use the
 * lateinit banner and activity reference. Margins are rebuilt from system-bar and cutout insets
 * whenever the position changes or the root view's bounds change.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toInstancesDtoArray
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.unityproxy.banner.ensureIsOnTop
import java.lang.ref.WeakReference
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

/**
 * Both executors can be swapped, for example for ones that run blocks inline in tests. All view
 * work goes through mainThreadExecutor, and every SDK callback goes through
 * backgroundThreadExecutor.
 */
class Banner(
    private val mainThreadExecutor: Executor = MainThreadExecutor,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor
) {
    /**
     * Assigned only inside create's posted block. Every member except isReady reads it without
     * checking, so they rely on that block having run first.
     */
    private lateinit var banner: com.drabenex.xmediator.core.api.Banner
    /**
     * Nothing ever sets this back to false. After destroy, the guarded members and
     * layoutChangeListener do nothing, and onLoaded no longer makes the view visible.
     */
    private val destroyed = AtomicBoolean(false)
    /**
     * x and y are in dp and are converted with toPx. They take effect only while position is
     * POSITION_CUSTOM.
     */
    private var x: Int = 0
    private var y: Int = 0
    /**
     * Holds one of the POSITION_ constants. Any value other than POSITION_CUSTOM or
     * POSITION_BOTTOM is laid out as top.
     */
    private var position: Int = POSITION_TOP
    /**
     * Set by hide and cleared by show and create. While it is true, onLoaded does not reveal the
     * view and bounds changes do not reposition it.
     */
    private var hidden = false
    /**
     * Held weakly, so the Banner does not keep the Activity alive. If the Activity is collected,
     * insets come out as zero and destroy skips removing the layout listener.
     */
    private lateinit var activityRef: WeakReference<Activity>
    /**
     * Fires on every layout of the root view. It re-raises the banner above the game's views each
     * time (other banners stay where they are), but re-applies layout params only when the root's
     * bounds actually changed and the banner isn't hidden, so insets are recomputed after rotation
     * or resize.
     */
    private val layoutChangeListener = View.OnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
        if (destroyed.get()) return@OnLayoutChangeListener
        ensureIsOnTop()
        if (left != oldLeft || right != oldRight || bottom != oldBottom || top != oldTop) {
            if (!hidden) {
                updatePosition()
            }
        }
    }

    /**
     * Margins in pixels. Fields start at zero, so on older API levels or with no root insets the
     * banner gets no margins.
     */
    private data class Insets(
        var top: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0
    )

    /**
     * Custom placement: x and y are dp offsets from the top-left corner. The call returns at once
     * and the work runs later on the main executor.
     */
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        x: Int,
        y: Int,
        bannerListener: UnityBannerListener
    ) = runOnUiThread {
        position = POSITION_CUSTOM
        this.x = x
        this.y = y
        hidden = false
        val bannerSize = mapToBannerSize(size)
        banner = com.drabenex.xmediator.core.api.Banner.create(
            placementId,
            bannerSize
        )
        banner.setListener(
            BackgroundBannerListener(
                bannerListener,
            )
        )
        /**
         * The view starts GONE and becomes visible only through show(), or when onLoaded comes
         * unless hide() was called first.
         */
        banner.view.visibility = View.GONE
        activityRef = WeakReference(activity)
        /**
         * getLayoutParams runs after activityRef is set, so it reads this activity's window. If
         * the window has no insets yet, margins are zero until a later updatePosition.
         */
        activity.addContentView(banner.view, getLayoutParams())
        /**
         * This listener is what makes the banner recompute margins after rotation or a window
         * resize.
         */
        activity.window.decorView.rootView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Anchored placement. x and y are reset to 0 because they are ignored unless a later call
     * switches to custom.
     */
    fun create(
        activity: Activity,
        placementId: String,
        size: Int,
        position: Int,
        bannerListener: UnityBannerListener
    ) = runOnUiThread {
        this.position = position
        x = 0
        y = 0
        hidden = false
        val bannerSize = mapToBannerSize(size)
        banner = com.drabenex.xmediator.core.api.Banner.create(
            placementId,
            bannerSize
        )
        banner.setListener(
            BackgroundBannerListener(
                bannerListener,
            )
        )
        banner.view.visibility = View.GONE
        activityRef = WeakReference(activity)
        activity.addContentView(banner.view, getLayoutParams())
        activity.window.decorView.rootView.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * The early return means a second destroy does not call banner.destroy again. Steps run in
     * order: detach the view, drop the layout listener, set the flag, then release the SDK banner.
     */
    fun destroy() = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        val currentView = banner.view
        val parent = currentView.parent
        (parent as? ViewGroup)?.removeView(currentView)
        // If the Activity is already gone, the listener stays registered, but the destroyed flag
        // turns it into a no-op.
        activityRef.get()?.window?.decorView?.removeOnLayoutChangeListener(layoutChangeListener)
        destroyed.set(true)
        banner.destroy()
    }

    /**
     * Only visibility changes. The layout params are left alone, and show recomputes them.
     */
    fun hide() = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        hidden = true
        banner.view.visibility = View.GONE
    }

    private fun ensureIsOnTop() {
        banner.view.ensureIsOnTop()
    }

    /**
     * Worked example for the custom case: with density 2.75 and x=10, y=5, toPx gives 27.5 and
     * 13.75, which truncate to 27 and 13. If the top inset is 80, topMargin becomes 80 rather than
     * 13, so offsets never go below the insets. The right and bottom margins are always the
     * insets.
     */
    private fun getLayoutParams(): FrameLayout.LayoutParams {
        val safeInsets = getSafeInsets()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        if (position == POSITION_CUSTOM) {
            params.gravity = Gravity.TOP or Gravity.LEFT
            // The density comes from Resources.getSystem(), meaning the system display metrics
            // rather than the Activity's own resources.
            var xPx = toPx(x).toInt()
            var yPx = toPx(y).toInt()
            params.leftMargin = if (xPx < safeInsets.left) safeInsets.left else xPx
            params.topMargin = if (yPx < safeInsets.top) safeInsets.top else yPx
            params.rightMargin = safeInsets.right
            params.bottomMargin = safeInsets.bottom
        } else {
            params.gravity = if (position == POSITION_BOTTOM) {
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            } else {
                Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            // Below API 35, all four margins are set even though gravity anchors only one vertical
            // edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // Vertically, only the edge the banner is anchored to gets its inset.
                if (position == POSITION_BOTTOM) {
                    params.bottomMargin = safeInsets.bottom
                    params.topMargin = 0
                } else {
                    params.topMargin = safeInsets.top
                    params.bottomMargin = 0
                }
                params.leftMargin = safeInsets.left
                params.rightMargin = safeInsets.right
            } else {
                params.topMargin = safeInsets.top
                params.leftMargin = safeInsets.left
                params.rightMargin = safeInsets.right
                params.bottomMargin = safeInsets.bottom
            }
        }
        return params
    }

    private fun getSafeInsets(): Insets {
        val insets = Insets()
        // Below API 28, no insets are read and every margin is zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activityRef.get()?.window?.decorView?.rootWindowInsets?.also {
                // Bar insets are considered only on API 35 and above. Lower levels use the cutout
                // alone. For example, a status bar of 63 with a cutout safe inset of 84 gives a
                // top inset of 84.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    val systemBarsInsets = it.getInsets(WindowInsets.Type.systemBars())
                    val navigationBarsInsets = it.getInsets(WindowInsets.Type.navigationBars())
                    val statusBarsInsets = it.getInsets(WindowInsets.Type.statusBars())

                    insets.top = max(systemBarsInsets.top, statusBarsInsets.top)
                    insets.left = max(systemBarsInsets.left, navigationBarsInsets.left)
                    insets.bottom = max(systemBarsInsets.bottom, navigationBarsInsets.bottom)
                    insets.right = max(systemBarsInsets.right, navigationBarsInsets.right)
                }
                // displayCutout is null when the display has no cutout, and then only the bar
                // values remain.
                it.displayCutout?.let { cutout ->
                    insets.top = max(insets.top, cutout.safeInsetTop)
                    insets.left = max(insets.left, cutout.safeInsetLeft)
                    insets.bottom = max(insets.bottom, cutout.safeInsetBottom)
                    insets.right = max(insets.right, cutout.safeInsetRight)
                }
            }
        }
        return insets
    }

    /**
     * Unlike the other members, this reads `banner` directly on the calling thread. Before create's
     * posted block has run there is no banner yet, and it answers false, as the proxies do for an
     * unknown id.
     */
    fun isReady() = ::banner.isInitialized && banner.isReady

    /**
     * If customProperties is null, the banner loads without custom properties. Otherwise they are
     * converted first.
     */
    fun load(customProperties: CustomPropertiesDto?) = runOnUiThread {
        if (customProperties != null) {
            banner.load(customProperties.toCustomProperties())
        } else {
            banner.load()
        }
    }

    /**
     * An unrecognised size code falls back to Phone rather than failing.
     */
    private fun mapToBannerSize(size: Int): com.drabenex.xmediator.core.api.Banner.Size =
        when (size) {
            SIZE_PHONE -> com.drabenex.xmediator.core.api.Banner.Size.Phone
            SIZE_TABLET -> com.drabenex.xmediator.core.api.Banner.Size.Tablet
            SIZE_MREC -> com.drabenex.xmediator.core.api.Banner.Size.Mrec
            else -> com.drabenex.xmediator.core.api.Banner.Size.Phone
        }

    /**
     * Both helpers return Unit, so public callers get no result and cannot tell when the block has
     * run.
     */
    private fun runOnBackgroundThread(block: () -> Unit) = backgroundThreadExecutor.execute { block() }

    private fun runOnUiThread(block: () -> Unit) = mainThreadExecutor.execute { block() }

    fun setAdSpace(adSpace: String?) = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        banner.setAdSpace(adSpace)
    }

    /**
     * Neither hidden nor visibility is touched, so a hidden banner moves but stays hidden.
     */
    fun setPosition(
        x: Int,
        y: Int
    ) = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        this@Banner.position = POSITION_CUSTOM
        this@Banner.x = x
        this@Banner.y = y
        updatePosition()
    }

    /**
     * Reuses whatever position, x and y were stored last.
     */
    fun show() = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        hidden = false
        banner.view.visibility = View.VISIBLE
        updatePosition()
    }

    /**
     * If POSITION_CUSTOM is passed, the previously stored x and y are used.
     */
    fun show(position: Int) = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        this@Banner.position = position
        hidden = false
        banner.view.visibility = View.VISIBLE
        updatePosition()
    }

    fun show(
        x: Int,
        y: Int
    ) = runOnUiThread {
        if (destroyed.get()) return@runOnUiThread

        this.position = POSITION_CUSTOM
        this.x = x
        this.y = y
        hidden = false
        banner.view.visibility = View.VISIBLE
        updatePosition()
    }

    private fun toPx(dp: Int) = dp * Resources.getSystem().displayMetrics.density

    /**
     * Assigning layoutParams starts a new layout pass, which fires layoutChangeListener again.
     * That listener calls back here only when the root bounds changed, so the two do not loop.
     */
    private fun updatePosition() {
        banner.view.layoutParams = getLayoutParams()
    }

    /**
     * Declared inner so it can reach the enclosing banner, hidden, destroyed and both executors.
     * The SDK entities are converted to DTOs inside the background task rather than on the SDK's
     * calling thread.
     */
    inner class BackgroundBannerListener(
        private val listener: UnityBannerListener,
    ) : com.drabenex.xmediator.core.api.Banner.Listener {
        override fun onClicked() = runOnBackgroundThread {
            listener.onClicked()
        }

        override fun onDismissed() = runOnBackgroundThread {
            listener.onDismissed()
        }

        override fun onFailedToLoad(
            loadError: LoadError,
            loadResult: LoadResult?
        ) = runOnBackgroundThread {
            // A null loadResult is passed through as a null DTO.
            listener.onFailedToLoad(
                loadError.toErrorDto(),
                loadResult?.let { LoadResultDto.from(it) },
            )
        }

        override fun onFailedToShow(showError: ShowError) = runOnBackgroundThread {
            listener.onFailedToShow(showError.toDto())
        }

        override fun onImpression(impressionData: ImpressionData) = runOnBackgroundThread {
            listener.onImpression(ImpressionDataDto.from(impressionData))
        }

        override fun onLoaded(loadResult: LoadResult) = runOnBackgroundThread {
            // `hidden` is read on the main executor, where hide() writes it, and the view is shown
            // in that same task, so a hide() queued before or after it keeps the banner hidden.
            runOnUiThread {
                if (!destroyed.get() && !this@Banner.hidden) {
                    banner.view.visibility = View.VISIBLE
                    updatePosition()
                }
            }
            // This runs without waiting for the main-thread block above, so the Unity side can
            // hear about the load before the view becomes visible.
            listener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
        }

        override fun onNetworkImpression(loadResult: LoadResult) = runOnBackgroundThread {
            listener.onNetworkImpression(loadResult.toInstancesDtoArray(), loadResult.extras)
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) = runOnBackgroundThread {
            // The prebidding results keep their order in the array.
            listener.onPrebiddingFinished(result.results.map { it.toPrebidResultDto() }.toTypedArray())
        }

        override fun onShowed() = runOnBackgroundThread {
            listener.onShowed()
        }
    }

    /**
     * These integer codes are what the Unity side passes in for position and size.
     */
    companion object {
        // Positions
        const val POSITION_TOP = 0
        const val POSITION_BOTTOM = 1
        const val POSITION_CUSTOM = 2

        // Sizes
        const val SIZE_PHONE = 0
        const val SIZE_TABLET = 1
        const val SIZE_MREC = 2
    }
}
