/*
 * Keeps the last successfully decoded IAB TCF consent string and answers per-vendor consent
 * queries from it. When no string is set or the vendor data cannot be read, it returns null rather
 * than false. setConsentString writes the state, and hasVendorConsent only reads it.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.iabtcf.decoder.TCString;
import com.iabtcf.exceptions.TCStringDecodeException;
import com.iabtcf.utils.IntIterable;

public final class TcfConsent implements ConsentProvider {
    /**
     * Null until a string decodes. It keeps its previous value when a later decode fails.
     */
    public TCString tcString;

    @Override
    public final Boolean hasVendorConsent(int vendorId) {
        try {
            TCString t = this.tcString;
            IntIterable vendorConsent = t != null ? t.getVendorConsent() : null;
            // Gives TRUE or FALSE from the vendor consent set, or null when nothing has been
            // decoded.
            return vendorConsent != null ? vendorConsent.contains(vendorId) : null;
        } catch (TCStringDecodeException e) {
            XMediatorLogger.INSTANCE.error_brL6HTI(LogTags.TAG, () -> vendorConsentErrorMessage(e));

            return null;
        }
    }

    @Override
    public final void setConsentString(String consentString) {
        // A null string clears consent. A failed decode, by contrast, keeps the old value.
        if (consentString == null) {
            this.tcString = null;
            return;
        }
        try {
            this.tcString = TCString.decode(consentString);
        } catch (Throwable t) {
            XMediatorLogger.INSTANCE.error_brL6HTI(LogTags.TAG, () -> decodeErrorMessage(t, consentString));
        }
    }

    public static String vendorConsentErrorMessage(TCStringDecodeException e) {
        return "Error getting vendor id consent status " + e.getMessage();
    }

    public static String decodeErrorMessage(Throwable t, String consentString) {
        return "Error decoding TCF consent with error " + t.getMessage() + " and consent " + consentString;
    }
}
