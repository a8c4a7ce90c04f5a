/*
 * Builds one RetryManager per partner request, and every manager shares the injected settings, ad
 * context and delay provider. On each call a toggle decides which retry time supplier is built
 * from the request's retry config. The supplier is then wrapped, together with the delay provider,
 * in a ResetNotifyingWrapper.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

public final class RetryManagerFactory {
    public final MediationSettings settings;
    public final AdContext adContext;
    public final DelayProvider delayProvider;

    public RetryManagerFactory(MediationSettings settings, AdContext adContext, DelayProvider delayProvider) {
        adContext.getClass();
        delayProvider.getClass();
        this.settings = settings;
        this.adContext = adContext;
        this.delayProvider = delayProvider;
    }

    public final RetryManager createRetryManager(PartnerRequest partnerRequest) {
        partnerRequest.getClass();
        MediationSettings settings = this.settings;
        AdContext adContext = this.adContext;
        // A new supplier is made on every call, so retry timing state is never shared between
        // requests. Changing the toggle only affects managers created afterwards.
        return new RetryManager(partnerRequest, settings, adContext, new ResetNotifyingWrapper(
                XMediatorToggles.INSTANCE.getRetryTimeSupplierSingleIncrementEnabled$com_weldedor_android_xmediator_core()
                        ? new SingleIncrementRetryTimeSupplier(partnerRequest.retryConfig)
                        : new DefaultRetryTimeSupplier(partnerRequest.retryConfig),
                this.delayProvider)
        );
    }
}
