/*
 * Connects the Vungle SDK to the mediation framework: it initializes the SDK, builds banner,
 * interstitial and rewarded adapters from raw parameter maps, and supplies bid tokens for
 * server-side bidding. Every entry point parses its map into typed parameters and pushes that
 * map's consent values into VunglePrivacySettings before doing anything else. Callback-based SDK
 * calls are bridged into suspend functions through wrapCallback, and the listener resumes the
 * continuation with success or an error. The application context stored by initialize is later
 * read by the bid-token adapter, so initialize has to run first.
 */
package com.drabenex.xmediator.mediation.vungle

import android.app.Activity
import android.app.Application
import android.content.Context

import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.vungle.entities.Consent
import com.drabenex.xmediator.mediation.vungle.entities.VungleInitParams
import com.drabenex.xmediator.mediation.vungle.entities.VungleLoadParams
import com.drabenex.xmediator.mediation.vungle.utils.vungle
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.InitializationListener
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import com.vungle.ads.VunglePrivacySettings
import com.weldedor.android.xmediator.core.api.ConsentUtils

import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * One instance serves both ordinary mediation and server bidding, and the two roles share the
 * stored application context.
 */
class XMediatorVungleMediationNetwork : MediationNetwork, ServerBidderNetwork {

    /**
     * Stays null until initialize runs; getServerParams reads it and fails with Initialization
     * while it is null.
     */
    private var applicationContext: Context? = null

    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun initialize(
        params: Map<String, Any>,
        applicationContext: Context,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> {

        // The context is stored before the parameters are checked, so it is kept even when
        // initialize then fails on bad parameters.
        this.applicationContext = applicationContext
        val initParams = VungleInitParams.createFrom(params)

        // Unparseable init parameters fail fast, before any consent is applied or the SDK is
        // touched.
        if (initParams == null) {
            return error(AdapterLoadError.Initialization)
        }

        // Privacy settings are applied before VungleAds.init, so the SDK starts with the consent
        // state from this parameter map.
        updateConsentInformation(initParams.consent)

        // The suspend call returns whatever initVungle's listener resumes the continuation with,
        // either Unit on success or an Initialization error.
        return wrapCallback { safeContinuation ->
            initVungle(
                initParams,
                applicationContext,
                safeContinuation
            )
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // The parameters and context are ignored; the answer comes only from the SDK's own global
        // initialization state.
        return success(VungleAds.isInitialized())
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        applicationContext: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, BannerAdapter> {

        // Bad load parameters are reported as InvalidConfiguration, unlike initialize, which
        // reports Initialization for the same kind of failure.
        val vungleLoadParams = VungleLoadParams.createFrom(params)
            ?: return error(AdapterLoadError.InvalidConfiguration)

        // Consent is refreshed on every adapter creation, so a changed consent value in the map
        // takes effect before this ad loads.
        updateConsentInformation(vungleLoadParams.consent)

        return success(
            VungleBannerAdapter(
                activity,
                applicationContext,
                vungleLoadParams,
                bannerSize
            )
        )
    }

    /**
     * Banner, interstitial and video bidding all use the same token adapter, because the token
     * does not depend on the ad format.
     */
    override fun createBannerServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter()
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        applicationContext: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, InterstitialAdapter> {

        val vungleLoadParams = VungleLoadParams.createFrom(params)
            ?: return error(AdapterLoadError.InvalidConfiguration)

        updateConsentInformation(vungleLoadParams.consent)

        return success(
            VungleInterstitialAdapter(
                activity,
                applicationContext,
                vungleLoadParams
            )
        )
    }

    override fun createInterstitialServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter()
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        applicationContext: Application,
        activity: WeakReference<Activity>?
    ): Either<AdapterLoadError, RewardedAdapter> {

        val vungleLoadParams = VungleLoadParams.createFrom(params)
            ?: return error(AdapterLoadError.InvalidConfiguration)

        updateConsentInformation(vungleLoadParams.consent)

        return success(
            VungleRewardedAdapter(
                activity,
                applicationContext,
                vungleLoadParams
            )
        )
    }

    override fun createVideoServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return createServerBidderAdapter()
    }

    /**
     * Each call builds a new stateless adapter object, and the context is looked up only when
     * getServerParams runs, not when the adapter is created.
     */
    private fun createServerBidderAdapter(): Either<AdapterLoadError, ServerBidderAdapter> {
        return success(object : ServerBidderAdapter {
            override suspend fun getServerParams(): Either<AdapterLoadError.Initialization, ServerBidderAdapterResponse> {
                // The context is read through the outer instance at call time, so an adapter made
                // before initialize still works once initialize has run.
                val currentApplicationContext = this@XMediatorVungleMediationNetwork.applicationContext
                    ?: return error(AdapterLoadError.Initialization)

                return wrapCallback { continuation ->
                    VungleAds.getBiddingToken(currentApplicationContext, object : BidTokenCallback {
                        override fun onBidTokenCollected(bidToken: String) {
                            XMediatorLogger.info(Category.vungle) { "onBidTokenCollected: $bidToken" }
                            // The bid token goes to the server under the single key buyer_uid.
                            val serverParams = mapOf(
                                "buyer_uid" to bidToken
                            )
                            continuation.resume(success(ServerBidderAdapterResponse(serverParams)))
                        }

                        // A token failure is reported as Initialization, and the SDK's message
                        // appears only in the log.
                        override fun onBidTokenError(errorMessage: String) {
                            XMediatorLogger.info(Category.vungle) { "onBidTokenError: $errorMessage" }
                            continuation.resume(error(AdapterLoadError.Initialization))
                        }
                    })
                }
            }
        })
    }

    private fun initVungle(
        params: VungleInitParams,
        context: Context,
        safeContinuation: SafeContinuation<Either<AdapterLoadError, Unit>>
    ) {
        // The appId comes from the parsed init parameters, and exactly one of the two listener
        // methods settles the suspended initialize call.
        VungleAds.init(context, params.appId, object : InitializationListener {
            override fun onSuccess() {
                safeContinuation.resume(success(Unit))
            }

            override fun onError(vungleError: VungleError) {
                safeContinuation.resume(error(AdapterLoadError.Initialization))
            }
        })
    }

    /**
     * Each of the three settings is applied on its own. A null value skips only its own setter,
     * which leaves the SDK's earlier value for that setting in place.
     */
    private fun updateConsentInformation(consent: Consent) {
        updateWithConsentResolver()
        updateCCPAStatus(consent.doNotSell)
        updateCoppaStatus(consent.isChildDirected)
    }

    private fun updateWithConsentResolver() {
        val contentString = StringBuilder("Setting setHasUserConsent of vendorId:")

        // With no vendor id, the GDPR status is not set, and the log line shows only its fixed
        // prefix.
        Consent.acVendorId?.let { vendorId ->
            contentString.append(" $vendorId")
            val hasAcConsent = ConsentUtils.hasAcConsent(vendorId)
            contentString.append(" with value: $hasAcConsent")

            updateConsentStatus(hasAcConsent)
        }
        XMediatorLogger.debug(Category.vungle) { contentString.toString() }
    }

    /**
     * A null consent result from ConsentUtils leaves the GDPR status unchanged. Otherwise the
     * boolean is passed to the SDK together with the fixed version string.
     */
    private fun updateConsentStatus(hasUserConsent: Boolean?) {
        val vendorVersion = "1.0.0"
        if (hasUserConsent == null) return
        VunglePrivacySettings.setGDPRStatus(hasUserConsent, vendorVersion)
    }

    private fun updateCCPAStatus(doNotSell: Boolean?) {
        if (doNotSell == null) return
        // The flag is inverted because the SDK takes a permission value. For example, doNotSell =
        // true sends false, and doNotSell = false sends true.
        VunglePrivacySettings.setCCPAStatus(!doNotSell)
    }

    private fun updateCoppaStatus(isChilDirect: Boolean?) {
        // The child-directed flag is passed to the SDK as it is, with no inversion.
        if (isChilDirect == null) return
        VunglePrivacySettings.setCOPPAStatus(isChilDirect)
    }
}
