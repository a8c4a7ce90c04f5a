package com.weldedor.android.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.EventTracker
import com.drabenex.xmediator.core.api.UserPropertiesService
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.weldedor.android.xmediator.core.di.DIComponent

/**
 * The SDK's placement-based entry point: startWith initializes the SDK as XMediatorSdk.initialize
 * does; the ads of each format are then loaded and shown by placement through its part. Each part
 * is made once, on first use, and kept, so its listeners and placements live as long as the app.
 */
object XMediatorAds {

    @JvmStatic
    fun startWith(activity: Activity, appKey: String, initSettings: InitSettings, initCallback: (InitResult) -> Unit) =
        XMediatorSdk.initialize(activity, appKey, initSettings, initCallback)

    @JvmStatic
    fun isInitialized(): Boolean = XMediatorSdk.isInitialized()

    @JvmStatic
    fun openDebuggingSuite(context: Context) = XMediatorSdk.openDebuggingSuite(context)

    @JvmStatic
    fun getConsentInformation(): ConsentInformation = XMediatorSdk.consentInformation

    /** Stored asynchronously, as XMediatorSdk.consentInformation is. */
    @JvmStatic
    fun setConsentInformation(consentInformation: ConsentInformation) {
        XMediatorSdk.consentInformation = consentInformation
    }

    @JvmField
    val UserProperties: UserPropertiesService = DIComponent.provideUserPropertiesService()

    @JvmStatic
    fun getUserProperties(): UserProperties = UserProperties.get()

    @JvmStatic
    fun setUserProperties(userProperties: UserProperties) = UserProperties.set(userProperties)

    @JvmStatic
    val appOpen: AppOpenAds by lazy { DIComponent.provideAppOpenAds() }

    @JvmStatic
    val interstitial: InterstitialAds by lazy { DIComponent.provideInterstitialAds() }

    @JvmStatic
    val eventTracker: EventTracker by lazy { DIComponent.provideEventTracker() }

    private val bannerAds by lazy { DIComponent.provideBannerAds() }

    private val rewardedAds by lazy { DIComponent.provideRewardedAds() }

    private val nativeAds by lazy { DIComponent.provideNativeAds() }

    @JvmStatic
    fun getBanner(): BannerAds = bannerAds

    @JvmStatic
    fun getRewarded(): RewardedAds = rewardedAds

    @JvmStatic
    fun getNative(): NativeAds = nativeAds
}
