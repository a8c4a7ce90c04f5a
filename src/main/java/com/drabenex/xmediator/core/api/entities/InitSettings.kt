/*
 * Carries the options passed to initialization. Builder collects them through chained setters, and
 * build turns them into a settings object with defaults for any flags left unset.
 */
package com.drabenex.xmediator.core.api.entities

/**
 * The constructor is internal, so code outside the module must create settings through Builder or
 * the defaulted call in XMediatorSdk.initialize.
 */
class InitSettings internal constructor(
    val userProperties: UserProperties? = null,
    val consentInformation: ConsentInformation? = null,
    @Deprecated("No longer used and will be removed in a future release.") val placementIds: Set<String>? = null,
    val clientVersion: String? = null,
    val test: Boolean = false,
    val verbose: Boolean = false
) {

    /**
     * test and verbose are nullable here only until build, which turns an unset flag into false.
     */
    class Builder {

        private var userProperties: UserProperties? = null
        private var clientVersion: String? = null
        private var test: Boolean? = null
        private var verbose: Boolean? = null
        private var consentInformation: ConsentInformation? = null

        fun setUserProperties(userProperties: UserProperties): Builder {
            this.userProperties = userProperties
            return this
        }

        fun setConsentInformation(consentInformation: ConsentInformation): Builder {
            this.consentInformation = consentInformation
            return this
        }

        /**
         * Returns the builder without storing the given ids, so build passes null for placementIds
         * whatever was set here.
         */
        @Deprecated("No longer used and will be removed in a future release.")
        fun setPlacementIds(placementIds: Set<String>): Builder {
            return this
        }

        fun setClientVersion(clientVersion: String): Builder {
            this.clientVersion = clientVersion
            return this
        }

        fun setTest(test: Boolean): Builder {
            this.test = test
            return this
        }

        fun setVerbose(verbose: Boolean): Builder {
            this.verbose = verbose
            return this
        }

        /**
         * For example, Builder().setTest(true).build() yields test = true, verbose = false and
         * placementIds = null, and leaves the user properties, client version and consent
         * information null.
         */
        fun build(): InitSettings {
            return InitSettings(
                userProperties = userProperties,
                placementIds = null,
                clientVersion = clientVersion,
                test = test ?: false,
                verbose = verbose ?: false,
                consentInformation = consentInformation
            )
        }
    }
}
