/*
 * Drives banner ads for the Unity side. Every public entry point except isReady and
 * createAdaptiveSize posts its work to the main-thread executor, where it calls the XMediatorAds
 * banner API and manages the banner view in the activity's content. A create call stores the
 * activity weakly, creates the banner with a mapped or adaptive size, and adds its view hidden.
 * Show or setPosition later set layout parameters and make the view visible. Margins come from
 * getSafeInsets, which reads the stored activity's window insets, so a create call must run before
 * any positioning.
 */
package com.weldedor.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.xmediator.core.api.Banner
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.lang.ref.WeakReference
import java.util.concurrent.Executor

object BannerAdsProxy {

    /**
     * Integer size codes sent by the caller, which mapToBannerSize turns into Banner.Size values.
     */
    private const val SIZE_PHONE = 0
    private const val SIZE_TABLET = 1
    private const val SIZE_MREC = 2

    /**
     * Position codes for getLayoutParams; any value other than POSITION_BOTTOM is laid out at the
     * top.
     */
    private const val POSITION_TOP = 0
    private const val POSITION_BOTTOM = 1

    /**
     * Handed to every BannerAdsBackgroundListener built by addListener, so listener callbacks are
     * delivered through it.
     */
    private var backgroundThreadExecutor: Executor = BackgroundThreadExecutor

    private var mainThreadExecutor: Executor = MainThreadExecutor

    /**
     * Set by every create variant and read by getSafeInsets. Being weak, it does not keep the
     * activity alive. Reading it before any create call throws, because it is lateinit.
     */
    private lateinit var activityRef: WeakReference<Activity>

    @JvmStatic
    fun addListener(listener: UnityBannerAdsListener) = runAsyncOnMainThread {
        XMediatorAds.getBanner().addListener(
            BannerAdsBackgroundListener(listener, this.backgroundThreadExecutor),
        )
    }

    private fun attachBanner(activity: Activity, placementId: String, position: Int) {
        // The view is forced to GONE on every attach, so the banner stays hidden until show or
        // setPosition. It is added, and its layout listener registered, only when it has no
        // parent, so a repeated create for the same placement does not add the view twice.
        XMediatorAds.getBanner().getView(placementId)?.let { view ->
            view.visibility = View.GONE
            if (view.parent == null) {
                activity.addContentView(view, getLayoutParams(position))
                activity.window.decorView.rootView.addOnLayoutChangeListener(
                    BannerOnTopHierarchyLayoutChangeListener(view),
                )
            }
        }
    }

    private fun attachBanner(activity: Activity, placementId: String, x: Int, y: Int) {
        // Same as the anchored variant, but the margins come from getLayoutParamsCustom for an x,
        // y offset.
        XMediatorAds.getBanner().getView(placementId)?.let { view ->
            view.visibility = View.GONE
            if (view.parent == null) {
                activity.addContentView(view, getLayoutParamsCustom(x, y))
                activity.window.decorView.rootView.addOnLayoutChangeListener(
                    BannerOnTopHierarchyLayoutChangeListener(view),
                )
            }
        }
    }

    @JvmStatic
    fun create(activity: Activity, placementId: String, size: Int, position: Int) = runAsyncOnMainThread {
        this.activityRef = WeakReference(activity)
        XMediatorAds.getBanner().create(placementId, mapToBannerSize(size))
        attachBanner(activity, placementId, position)
    }

    @JvmStatic
    fun create(activity: Activity, placementId: String, size: Int, x: Int, y: Int) = runAsyncOnMainThread {
        this.activityRef = WeakReference(activity)
        XMediatorAds.getBanner().create(placementId, mapToBannerSize(size))
        attachBanner(activity, placementId, x, y)
    }

    @JvmStatic
    fun createAdaptive(activity: Activity, placementId: String, maxWidth: Int, position: Int) = runAsyncOnMainThread {
        this.activityRef = WeakReference(activity)
        // Create adaptive banner; a negative max width means no limit
        val size = Banner.Size.Adaptive.create(activity, maxWidth.takeIf { it >= 0 })
        XMediatorAds.getBanner().create(placementId, size)
        // Attach banner to activity
        attachBanner(activity, placementId, position)
    }

    @JvmStatic
    fun createAdaptive(activity: Activity, placementId: String, maxWidth: Int, x: Int, y: Int) = runAsyncOnMainThread {
        this.activityRef = WeakReference(activity)
        // Create adaptive banner; a negative max width means no limit
        val size = Banner.Size.Adaptive.create(activity, maxWidth.takeIf { it >= 0 })
        XMediatorAds.getBanner().create(placementId, size)
        // Attach banner to activity
        attachBanner(activity, placementId, x, y)
    }

    @JvmStatic
    fun createAdaptiveSize(activity: Activity, maxWidth: Int): Banner.Size =
        Banner.Size.Adaptive.create(activity, maxWidth.takeIf { it >= 0 })

    private fun getLayoutParams(position: Int): FrameLayout.LayoutParams {
        val insets = getSafeInsets()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The banner is always centred horizontally; any position code other than 1 anchors it to
        // the top.
        params.gravity = if (position == POSITION_BOTTOM) Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL else Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // From API 35 only the anchored edge gets its inset and the opposite margin is zeroed;
        // below that, all four insets are applied. Example: a bottom position with insets top 63
        // and bottom 48 gives topMargin 0 and bottomMargin 48 on API 35, but 63 and 48 below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (position == POSITION_BOTTOM) {
                params.bottomMargin = insets.bottom
                params.topMargin = 0
            } else {
                params.topMargin = insets.top
                params.bottomMargin = 0
            }
            params.leftMargin = insets.left
            params.rightMargin = insets.right
        } else {
            params.topMargin = insets.top
            params.leftMargin = insets.left
            params.rightMargin = insets.right
            params.bottomMargin = insets.bottom
        }
        return params
    }

    /**
     * Converts dp to pixels with the system display density; for example, 10 at density 2.75 gives
     * 27.5.
     */
    private fun toPx(value: Int): Float {
        val metrics = Resources.getSystem().displayMetrics
        return value * metrics.density
    }

    private fun getLayoutParamsCustom(x: Int, y: Int): FrameLayout.LayoutParams {
        val insets = getSafeInsets()
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.TOP or Gravity.LEFT

        // toInt truncates, so 27.5 becomes 27 px.
        val xVal = toPx(x).toInt()
        val yVal = toPx(y).toInt()

        // Offsets are clamped up to the safe inset. With density 3 and a left inset of 80 px, x =
        // 10 gives 30 px, which is replaced by 80; x = 40 gives 120, which is kept.
        params.leftMargin = if (xVal < insets.left) insets.left else xVal
        params.topMargin = if (yVal < insets.top) insets.top else yVal
        params.rightMargin = insets.right
        params.bottomMargin = insets.bottom
        return params
    }

    /**
     * Mutable so that getSafeInsets can raise each edge step by step. All edges start at 0, which
     * callers get below API 28 or when no window insets are available.
     */
    private data class Insets(
        var top: Int = 0,
        var bottom: Int = 0,
        var left: Int = 0,
        var right: Int = 0,
    )

    private fun getSafeInsets(): Insets {
        val result = Insets()
        /**
         * Below API 28 nothing is read; from 28 to 34 only the display cutout contributes.
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activityRef.get()?.let { activity ->
                val decor = activity.window.decorView
                decor.rootWindowInsets?.let { windowInsets ->
                    // Handle system bar insets
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        val systemBars = windowInsets.getInsets(WindowInsets.Type.systemBars())
                        val navBars = windowInsets.getInsets(WindowInsets.Type.navigationBars())
                        val statusBars = windowInsets.getInsets(WindowInsets.Type.statusBars())

                        // Each edge takes the larger of the combined system-bar inset and the
                        // matching single bar type. For example, system bars top 63 and status
                        // bars top 63 give 63, which a cutout safe top of 80 later raises to 80.
                        result.top = maxOf(systemBars.top, statusBars.top)
                        result.left = maxOf(systemBars.left, navBars.left)
                        result.bottom = maxOf(systemBars.bottom, navBars.bottom)
                        result.right = maxOf(systemBars.right, navBars.right)
                    }

                    // Handle cutout
                    windowInsets.displayCutout?.let { cutout ->
                        result.top = maxOf(result.top, cutout.safeInsetTop)
                        result.left = maxOf(result.left, cutout.safeInsetLeft)
                        result.bottom = maxOf(result.bottom, cutout.safeInsetBottom)
                        result.right = maxOf(result.right, cutout.safeInsetRight)
                    }
                }
            }
        }
        return result
    }

    @JvmStatic
    fun hide(placementId: String) = runAsyncOnMainThread {
        XMediatorAds.getBanner().getView(placementId)?.let { view ->
            view.visibility = View.GONE
        }
    }

    @JvmStatic
    fun isReady(placementId: String) = XMediatorAds.getBanner().isReady(placementId)

    @JvmStatic
    fun load(placementId: String) = runAsyncOnMainThread { XMediatorAds.getBanner().load(placementId) }

    private fun makeBannerVisible(placementId: String) {
        // Does nothing when the placement has no view.
        XMediatorAds.getBanner().getView(placementId)?.visibility = View.VISIBLE
    }

    private fun mapToBannerSize(size: Int): Banner.Size = when (size) {
        SIZE_PHONE -> {
            Banner.Size.Phone
        }

        SIZE_TABLET -> {
            Banner.Size.Tablet
        }

        SIZE_MREC -> {
            Banner.Size.Mrec
        }

        else -> {
            // Unknown codes such as 5 fall back to Phone instead of failing.
            Banner.Size.Phone
        }
    }

    private fun runAsyncOnMainThread(block: () -> Unit) {
        // Every caller's work touches views or the banner API, so it is always submitted to the
        // main-thread executor rather than run inline.
        this.mainThreadExecutor.execute { block.invoke() }
    }

    @JvmStatic
    fun setAdSpace(placementId: String, adSpace: String?) = runAsyncOnMainThread {
        XMediatorAds.getBanner().setAdSpace(placementId, adSpace)
    }

    @JvmStatic
    fun setPosition(placementId: String, position: Int) = runAsyncOnMainThread {
        XMediatorAds.getBanner().getView(placementId)?.let { view ->
            view.layoutParams = getLayoutParams(position)
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun setPosition(placementId: String, x: Int, y: Int) = runAsyncOnMainThread {
        XMediatorAds.getBanner().getView(placementId)?.let { view ->
            view.layoutParams = getLayoutParamsCustom(x, y)
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    fun show(placementId: String) = runAsyncOnMainThread { makeBannerVisible(placementId) }

    @JvmStatic
    fun show(placementId: String, position: Int) = runAsyncOnMainThread {
        // setPosition submits its own task to the main executor instead of running inline, so the
        // visibility set below may take effect before the new layout parameters are applied.
        // setPosition also sets VISIBLE itself.
        setPosition(placementId, position)
        makeBannerVisible(placementId)
    }

    @JvmStatic
    fun show(placementId: String, x: Int, y: Int) = runAsyncOnMainThread {
        // Same nesting as the anchored show, using the x, y margins.
        setPosition(placementId, x, y)
        makeBannerVisible(placementId)
    }
}
