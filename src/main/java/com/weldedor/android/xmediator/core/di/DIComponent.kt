/*
 * Assembles the public ad services, and each call returns a fresh object graph. The fullscreen
 * formats share one pattern. A new FullscreenEventNotifier feeds a format-specific wrapper
 * factory. An AutoLoadingAdFactory wraps that factory with the connectivity gate, and
 * FullscreenAds combines the result with the fullscreen policy. The notifier and FullscreenAds
 * then go into the API object. Banner and native skip the auto-loading layer, and of the two only
 * native gets the connectivity gate. Shared collaborators come from DebuggingSuiteContainer and
 * CmpStore.instance; the coroutine context provider is the only one this object caches.
 */
package com.weldedor.android.xmediator.core.di

import com.drabenex.xmediator.core.api.EventTracker
import com.drabenex.xmediator.core.api.UserPropertiesService
import com.drabenex.xmediator.core.domain.cmp.CMPProviderService
import com.weldedor.android.xmediator.core.api.AppOpenAds
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.NativeAds
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.AppOpenFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingAdFactory
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.InterstitialFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.fullscreen.RewardedFullscreenWrapperFactory
import com.weldedor.android.xmediator.core.internal.CmpStore
import com.weldedor.android.xmediator.core.internal.CoroutineContextProvider
import com.weldedor.android.xmediator.core.internal.DebuggingSuiteContainer
import com.weldedor.android.xmediator.core.nativeads.NativeEventNotifier
import com.weldedor.android.xmediator.core.nativeads.NativeWrapperFactory

/** Provides services with its dependencies */
object DIComponent {

    /**
     * Kotlin's lazy builds the provider on the first provideCMPProviderService call, synchronized
     * by default, and every later CMPProviderService receives that same instance.
     */
    private val coroutineContextProvider = lazy { createCoroutineContextProvider() }

    private fun createCoroutineContextProvider() = CoroutineContextProvider()

    fun provideAppOpenAds(): AppOpenAds {
        // One notifier instance is passed to both the wrapper factory and the returned AppOpenAds,
        // so both hold the same object; creating a second notifier here would give them different
        // ones.
        val eventNotifier = FullscreenEventNotifier<AppOpenAds.Listener>()
        val appOpenFullscreenWrapperFactory = AppOpenFullscreenWrapperFactory(
            eventNotifier = eventNotifier
        )
        // The auto-loading factory layers retry scheduling and the connectivity gate over the
        // plain wrapper factory, and FullscreenAds receives only this wrapped factory.
        val autoLoadingFactory = AutoLoadingAdFactory(appOpenFullscreenWrapperFactory,
            connectivityGate = DebuggingSuiteContainer.connectivityGate)
        val fullscreenAds = FullscreenAds(
            autoLoadingAdFactory = autoLoadingFactory,
            adsPolicy = DebuggingSuiteContainer.fullscreenPolicy
        )
        return AppOpenAds(eventNotifier, fullscreenAds)
    }

    fun provideBannerAds(): BannerAds {
        // Banners get neither a connectivity gate nor an ads policy; the notifier is shared
        // between the factory and BannerAds, as with the other formats.
        val eventNotifier = BannerEventNotifier()
        val wrapperFactory = BannerWrapperFactory(eventNotifier)
        return BannerAds(eventNotifier, wrapperFactory)
    }

    fun provideCMPProviderService() = CMPProviderService(
        cmpStore = CmpStore.instance,
        coroutineContextProvider = coroutineContextProvider.value
    )

    fun provideEventTracker() = EventTracker(DebuggingSuiteContainer.eventTracker)

    fun provideInterstitialAds(): InterstitialAds {
        val eventNotifier = FullscreenEventNotifier<InterstitialAds.Listener>()
        val interstitialFullscreenWrapperFactory = InterstitialFullscreenWrapperFactory(
            eventNotifier = eventNotifier
        )
        val autoLoadingFactory = AutoLoadingAdFactory(interstitialFullscreenWrapperFactory,
            connectivityGate = DebuggingSuiteContainer.connectivityGate)
        val fullscreenAds = FullscreenAds(
            autoLoadingAdFactory = autoLoadingFactory,
            adsPolicy = DebuggingSuiteContainer.fullscreenPolicy
        )
        return InterstitialAds(eventNotifier, fullscreenAds)
    }

    fun provideNativeAds(): NativeAds {
        val eventNotifier = NativeEventNotifier()
        // Native ads get the connectivity gate directly on their wrapper factory, since no
        // AutoLoadingAdFactory sits in this chain.
        val wrapperFactory = NativeWrapperFactory(
            eventNotifier = eventNotifier,
            connectivityGate = DebuggingSuiteContainer.connectivityGate
        )
        return NativeAds(eventNotifier, wrapperFactory)
    }

    fun provideRewardedAds(): RewardedAds {
        val eventNotifier = FullscreenEventNotifier<RewardedAds.Listener>()
        val rewardedFullscreenWrapperFactory = RewardedFullscreenWrapperFactory(
            eventNotifier = eventNotifier
        )
        val autoLoadingFactory = AutoLoadingAdFactory(rewardedFullscreenWrapperFactory,
            connectivityGate = DebuggingSuiteContainer.connectivityGate)
        val fullscreenAds = FullscreenAds(
            autoLoadingAdFactory = autoLoadingFactory,
            adsPolicy = DebuggingSuiteContainer.fullscreenPolicy
        )
        return RewardedAds(eventNotifier, fullscreenAds)
    }

    fun provideUserPropertiesService(): UserPropertiesService {
        // The user properties manager from DebuggingSuiteContainer serves as the store behind
        // UserPropertiesService.
        val userPropertiesStore = DebuggingSuiteContainer.userPropertiesManager
        return UserPropertiesService(
            userPropertiesStore = userPropertiesStore
        )
    }
}
