// The start (README: mvn -B -q -Pexample test): plays Unity's part under Robolectric. It starts the backend
// stand-in, points the SDK's host setting at it and calls the Unity proxies as a game would, printing every
// callback Unity gets with its DTO's fields and every answer the proxies give.
import android.app.Activity
import android.os.Looper
import com.drabenex.android.xmediator.unityproxy.appopen.AppOpenProxy
import com.drabenex.android.xmediator.unityproxy.appopen.UnityAppOpenListener
import com.drabenex.android.xmediator.unityproxy.dto.ErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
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
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UnityStart {
    private val calls = CopyOnWriteArrayList<String>()
    private var awaited = 0

    @Test
    fun start() {
        val backend = BackendStandIn.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        DebuggingSuiteContainer.attach(activity)
        runBlocking { DebuggingSuiteContainer.hostRepository.value.setCurrentHost(backend.baseUrl) }

        val settings = InitSettingsDto("unity-example", false, false, null, null)
        XMediatorSdkProxy.initialize(activity, "2022.3.0f1", "sample-app-key", settings, Printer("sdk"), Printer("sdk"))
        await("onMediationInitCompleted")

        val interstitial = InterstitialProxy.create(activity, "sample-interstitial", false, false, Printer("interstitial"))
        InterstitialProxy.load(interstitial, null)
        await("onLoaded", "onFailedToLoad")
        println("interstitial.isReady: ${InterstitialProxy.isReady(interstitial)}")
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

        backend.stop()
    }

    /** Runs the main looper until one of [names] is called back (after the calls already awaited). */
    private fun await(vararg names: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (calls.drop(awaited).none { it in names }) {
            check(System.currentTimeMillis() < deadline) { "no ${names.toList()} in $calls" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        awaited = calls.size
    }

    /** Unity's side: each callback printed with its arguments, DTOs field by field. */
    private inner class Printer(private val source: String) : UnityInitCallback, UnityMediationCallback,
        UnityInterstitialListener, UnityRewardedListener, UnityAppOpenListener {
        override fun onInitCompleted(initResult: InitResultDto) = report("onInitCompleted", initResult)
        override fun onMediationInitCompleted(mediationResult: MediationResultDto) =
            report("onMediationInitCompleted", mediationResult)
        override fun onPrebiddingFinished(results: Array<PrebidResultDto>) = report("onPrebiddingFinished", results)
        override fun onLoaded(loadResult: LoadResultDto, extras: Map<String, Any>) = report("onLoaded", loadResult, extras)
        override fun onFailedToLoad(error: ErrorDto, loadResult: LoadResultDto?) = report("onFailedToLoad", error, loadResult)
        override fun onShowed() = report("onShowed")
        override fun onImpression(impressionData: ImpressionDataDto) = report("onImpression", impressionData)
        override fun onEarnedReward() = report("onEarnedReward")
        override fun onClicked() = report("onClicked")
        override fun onDismissed() = report("onDismissed")
        override fun onFailedToShow(showError: ShowErrorDto) = report("onFailedToShow", showError)

        private fun report(call: String, vararg args: Any?) {
            println("$source.$call(${args.joinToString { fields(it) }})")
            calls += call
        }
    }

    /** A value as Unity reads it: a DTO by its public fields, an array element by element. */
    private fun fields(value: Any?): String = when {
        value is Array<*> -> value.joinToString(prefix = "[", postfix = "]") { fields(it) }
        value != null && value.javaClass.simpleName.endsWith("Dto") -> value.javaClass.fields
            .filterNot { Modifier.isStatic(it.modifiers) }
            .joinToString(prefix = "${value.javaClass.simpleName}(", postfix = ")") { "${it.name}=${fields(it.get(value))}" }
        else -> value.toString()
    }
}
