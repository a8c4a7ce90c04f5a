// The start (README: mvn -B -q -Pexample test): plays Unity's part under Robolectric. It starts the backend
// stand-in, points the SDK's host setting at it and calls the Unity proxies as a game would, printing every
// callback Unity gets with its DTO's fields and every answer the proxies give.
import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.appopen.AppOpenProxy
import com.drabenex.android.xmediator.unityproxy.appopen.UnityAppOpenListener
import com.drabenex.android.xmediator.unityproxy.banner.Banner
import com.drabenex.android.xmediator.unityproxy.banner.UnityBannerListener
import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.InstanceResultDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.android.xmediator.unityproxy.initialize.UnityInitCallback
import com.drabenex.android.xmediator.unityproxy.initialize.UnityMediationCallback
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy
import com.drabenex.android.xmediator.unityproxy.interstitial.InterstitialProxy
import com.drabenex.android.xmediator.unityproxy.interstitial.UnityInterstitialListener
import com.drabenex.android.xmediator.unityproxy.rewarded.RewardedProxy
import com.drabenex.android.xmediator.unityproxy.rewarded.UnityRewardedListener
import com.weldedor.android.xmediator.backend.BackendStandIn
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.unityproxy.banner.BannerAdsProxy
import com.weldedor.android.xmediator.unityproxy.banner.UnityBannerAdsListener
import java.lang.reflect.Modifier
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric supplies the Android classes on the JVM. It also provides a main looper that this
 * class drives by hand through shadowOf, with idle and idleFor.
 */
@RunWith(RobolectricTestRunner::class)
class UnityStart {
    /**
     * Holds the name of every callback Printer receives, in arrival order. Callbacks may arrive on
     * another thread than the test's, so a copy-on-write list lets await read while they append.
     */
    private val calls = CopyOnWriteArrayList<String>()
    /**
     * Index into calls up to which earlier awaits have consumed entries. Each await counts only
     * what comes after it.
     */
    private var awaited = 0
    private lateinit var activity: Activity

    @Test
    fun start() {
        // Started first, since its baseUrl must become the SDK host before anything else runs.
        val backend = BackendStandIn.start()
        // setup() takes the activity through create, start and resume, so it has a content view
        // for banners and can be passed to show.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }

        // Positional values: clientVersion is "unity-example", test and verbose are off, and there
        // are no user properties and no consent information.
        val settings = InitSettingsDto("unity-example", false, false, null, null)
        // Two separate Printers with the same source serve as the init and mediation callbacks, so
        // both print as sdk.
        XMediatorSdkProxy.initialize(activity, "2022.3.0f1", "sample-app-key", settings, Printer("sdk"), Printer("sdk"))
        // Only mediation init is awaited. An onInitCompleted that arrived earlier is still
        // skipped, because await then moves awaited to the end of calls.
        await("onMediationInitCompleted")

        val interstitial = InterstitialProxy.create(activity, "sample-interstitial", false, false, Printer("interstitial"))
        InterstitialProxy.load(interstitial, null)
        // Either outcome ends the wait, so the example continues after a no-fill too.
        await("onLoaded", "onFailedToLoad")
        println("interstitial.isReady: ${InterstitialProxy.isReady(interstitial)}")
        // The ad is shown whatever isReady printed. The next wait accepts onFailedToShow as well
        // as onDismissed.
        InterstitialProxy.show(interstitial, activity, "level-end")
        await("onDismissed", "onFailedToShow")
        InterstitialProxy.destroy(interstitial)
        println("interstitial destroyed, isReady: ${InterstitialProxy.isReady(interstitial)}")

        val rewarded = RewardedProxy.create(activity, "sample-rewarded", false, false, Printer("rewarded"))
        RewardedProxy.load(rewarded, null)
        await("onLoaded", "onFailedToLoad")
        println("rewarded.isReady: ${RewardedProxy.isReady(rewarded)}")
        RewardedProxy.show(rewarded, activity)
        await("onDismissed", "onFailedToShow")
        RewardedProxy.destroy(rewarded)
        println("rewarded destroyed, isReady: ${RewardedProxy.isReady(rewarded)}")

        val appOpen = AppOpenProxy.create(activity, "sample-app-open", false, false, Printer("appOpen"))
        AppOpenProxy.load(appOpen, null)
        await("onLoaded", "onFailedToLoad")
        println("appOpen.isReady: ${AppOpenProxy.isReady(appOpen)}")
        AppOpenProxy.show(appOpen, activity)
        await("onDismissed", "onFailedToShow")
        AppOpenProxy.destroy(appOpen)
        println("appOpen destroyed, isReady: ${AppOpenProxy.isReady(appOpen)}")

        // A game's top and bottom banner, id-based: each shows once loaded, unless hidden first.
        println("banner never created, isReady: ${Banner().isReady()}")
        // Two separate Banner objects. Both use placement sample-banner and differ only in
        // position and Printer source.
        val topBanner = Banner()
        val bottomBanner = Banner()
        topBanner.create(activity, "sample-banner", Banner.SIZE_PHONE, Banner.POSITION_TOP, Printer("topBanner"))
        bottomBanner.create(activity, "sample-banner", Banner.SIZE_PHONE, Banner.POSITION_BOTTOM, Printer("bottomBanner"))
        topBanner.setAdSpace("main-menu")
        topBanner.load(null)
        bottomBanner.load(null)
        // times = 2 expects one impression per banner. calls keeps only names, so two impressions
        // from the same banner would also end the wait.
        await("onImpression", times = 2)
        println("topBanner.isReady: ${topBanner.isReady()}, bottomBanner.isReady: ${bottomBanner.isReady()}")
        printBanners("both shown")
        // Coordinates move the banner off its top anchor. printBanners reports it as x/y if its
        // gravity becomes left-aligned.
        topBanner.setPosition(10, 60)
        printBanners("topBanner.setPosition(10, 60)")
        topBanner.hide()
        printBanners("topBanner.hide()")
        topBanner.show()
        printBanners("topBanner.show()")
        topBanner.show(Banner.POSITION_BOTTOM)
        bottomBanner.show(10, 20)
        printBanners("topBanner.show(POSITION_BOTTOM), bottomBanner.show(10, 20)")
        topBanner.destroy()
        bottomBanner.destroy()
        printBanners("both destroyed")
        // Marks where calls stood at destroy, so only callbacks that come after it are printed.
        val beforeRefresh = calls.size
        // Moves the main looper's clock 60 s forward at once, running every task posted with a
        // delay up to then. Any callbacks that work produces appear in the printed list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        println("banners destroyed, isReady: ${topBanner.isReady()}, ${bottomBanner.isReady()}; after 60 s: ${calls.drop(beforeRefresh)}")

        // The same two banners by placement.
        BannerAdsProxy.addListener(Printer("bannerAds"))
        // Placement-keyed banners: one listener is added beforehand, and each later call names its
        // banner by placement id.
        BannerAdsProxy.create(activity, "sample-banner-top", Banner.SIZE_PHONE, Banner.POSITION_TOP)
        BannerAdsProxy.createAdaptive(activity, "sample-banner", -1, Banner.POSITION_BOTTOM)
        BannerAdsProxy.setAdSpace("sample-banner", "main-menu")
        BannerAdsProxy.load("sample-banner-top")
        BannerAdsProxy.load("sample-banner")
        await("onImpression", times = 2)
        println("bannerAds.isReady: ${BannerAdsProxy.isReady("sample-banner-top")}, ${BannerAdsProxy.isReady("sample-banner")}")
        BannerAdsProxy.show("sample-banner-top")
        BannerAdsProxy.show("sample-banner")
        printBanners("both shown")
        BannerAdsProxy.setPosition("sample-banner-top", 10, 60)
        printBanners("setPosition(sample-banner-top, 10, 60)")
        BannerAdsProxy.hide("sample-banner-top")
        printBanners("hide(sample-banner-top)")
        BannerAdsProxy.show("sample-banner-top", Banner.POSITION_TOP)
        printBanners("show(sample-banner-top, POSITION_TOP)")
        // Sets a preset position, then shows at coordinates. The dump shows which of the two the
        // banner ends at.
        BannerAdsProxy.setPosition("sample-banner", Banner.POSITION_TOP)
        BannerAdsProxy.show("sample-banner", 10, 300)
        printBanners("setPosition(sample-banner, POSITION_TOP), show(sample-banner, 10, 300)")

        backend.stop()
    }

    /** The activity's content as the game sees it: each banner view, where it is laid out and whether it shows. */
    private fun printBanners(after: String) {
        // Runs every task queued on the main looper first, so view changes posted there are in
        // place before reading.
        shadowOf(Looper.getMainLooper()).idle()
        // Every child of the content frame is listed as a banner. Each child's layoutParams must
        // be FrameLayout.LayoutParams, or the cast throws.
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val views = (0 until content.childCount).map { content.getChildAt(it) }.joinToString { view ->
            val gravity = (view.layoutParams as FrameLayout.LayoutParams).gravity
            // Bottom when the vertical part is BOTTOM; otherwise x/y when the horizontal part is
            // LEFT; otherwise top. For example, TOP with LEFT gives x/y, and TOP with
            // CENTER_HORIZONTAL gives top.
            val anchor = when {
                gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM -> "bottom"
                gravity and Gravity.HORIZONTAL_GRAVITY_MASK == Gravity.LEFT -> "x/y"
                else -> "top"
            }
            val shown = if (view.visibility == View.VISIBLE) "visible" else "gone"
            "$anchor ${view.width}x${view.height} at (${view.left}, ${view.top}) $shown"
        }
        println("$after -> banners: [$views]")
    }

    /** Runs the main looper until one of [names] is called back [times] times (after the calls already awaited). */
    private fun await(vararg names: String, times: Int = 1) {
        // Wall-clock limit of 10 s. Past it, check throws IllegalStateException listing every call
        // so far.
        val deadline = System.currentTimeMillis() + 10_000
        // Counts matches only past awaited. For example, awaited 2 and calls [a, b, onImpression,
        // onLoaded, onImpression] with times 2 gives two matches and ends the loop.
        while (calls.drop(awaited).count { it in names } < times) {
            check(System.currentTimeMillis() < deadline) { "no ${names.toList()} in $calls" }
            // Callbacks that need the main looper run only when it is idled here. The 10 ms sleep
            // leaves time for work on other threads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Everything received so far counts as consumed, including non-matching calls and extra
        // matches, so the next await never sees them.
        awaited = calls.size
    }

    /** Unity's side: each callback printed with its arguments, DTOs field by field. */
    private inner class Printer(private val source: String) : UnityInitCallback, UnityMediationCallback,
        UnityInterstitialListener, UnityRewardedListener, UnityAppOpenListener, UnityBannerListener, UnityBannerAdsListener {
        override fun onInitCompleted(initResult: InitResultDto) = report("onInitCompleted", initResult)
        override fun onMediationInitCompleted(mediationResult: MediationResultDto) =
            report("onMediationInitCompleted", mediationResult)
        override fun onPrebiddingFinished(results: Array<PrebidResultDto>) = report("onPrebiddingFinished", results)
        /**
         * This onLoaded and onImpression serve the per-ad listeners. The overloads taking
         * placementId below serve UnityBannerAdsListener.
         */
        override fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>) = report("onLoaded", loadResult, extras)
        override fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?) = report("onFailedToLoad", error, loadResult)
        override fun onShowed() = report("onShowed")
        override fun onImpression(impressionData: ImpressionDataDto) = report("onImpression", impressionData)
        override fun onEarnedReward() = report("onEarnedReward")
        override fun onClicked() = report("onClicked")
        override fun onDismissed() = report("onDismissed")
        override fun onFailedToShow(showError: ShowErrorDto) = report("onFailedToShow", showError)
        override fun onNetworkImpression(instances: Array<InstanceResultDto>, extras: Map<String, Any>) =
            report("onNetworkImpression", instances, extras)
        override fun onLoaded(placementId: String, loadResult: LoadResultDto) = report("onLoaded", placementId, loadResult)
        override fun onImpression(placementId: String, impressionData: ImpressionDataDto) =
            report("onImpression", placementId, impressionData)
        override fun onClicked(placementId: String) = report("onClicked", placementId)

        /**
         * Prints the source, the call and each argument through fields, then records only the call
         * name for await.
         */
        private fun report(call: String, vararg args: Any?) {
            println("$source.$call(${args.joinToString { fields(it) }})")
            // Appended after printing, so await never ends before the line is out.
            calls += call
        }
    }

    /** A value as Unity reads it: a DTO by its public fields, an array element by element. */
    private fun fields(value: Any?): String = when {
        // Arrays are expanded element by element, and each element is formatted recursively.
        value is Array<*> -> value.joinToString(prefix = "[", postfix = "]") { fields(it) }
        // A class whose simple name ends in Dto is shown as its public instance fields, recursing
        // into each value. The static filter drops fields such as LoadResultDto's Companion.
        value != null && value.javaClass.simpleName.endsWith("Dto") -> value.javaClass.fields
            .filterNot { Modifier.isStatic(it.modifiers) }
            .joinToString(prefix = "${value.javaClass.simpleName}(", postfix = ")") { "${it.name}=${fields(it.get(value))}" }
        else -> value.toString()
    }
}
