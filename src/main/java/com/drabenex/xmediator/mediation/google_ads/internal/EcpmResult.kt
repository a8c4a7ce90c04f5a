/*
 * Holds an estimated eCPM and the names of the algorithms used to compute it, with value equality
 * over a fixed USD currency.
 */
package com.drabenex.xmediator.mediation.google_ads.internal

internal class EcpmResult(val ecpm: Float, val calculationAlgorithms: List<String>) {
    private val currency: String get() = "USD"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EcpmResult) return false

        if (currency != other.currency) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0, matching
        // Float.hashCode below.
        if (ecpm.compareTo(other.ecpm) != 0) return false
        if (calculationAlgorithms != other.calculationAlgorithms) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + ecpm.hashCode()
        result = 31 * result + calculationAlgorithms.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalculatedEcpm(currency=$currency, value=$ecpm, calculationAlgorithms=$calculationAlgorithms)"
    }

}
