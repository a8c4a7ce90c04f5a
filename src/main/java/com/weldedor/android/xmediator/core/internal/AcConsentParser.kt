/*
 * Parses an AC consent string into a version and a list of allowed ids, then answers whether a
 * numeric id is among them.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class AcConsentParser : FlagAccessor {
    private var allowedIds: List<String>? = null
    private var version: String? = null

    // Expected form: "<version>~<id>.<id>..."; ids are only read for versions "1" and "2".
    override fun writeFlag(key: String?) {
        // Each string replaces the ids of the one before; a null key clears both.
        this.allowedIds = null
        if (key == null) {
            this.version = null
            return
        }
        val acPartsData = key.split("~")
        if (acPartsData.isNotEmpty()) {
            this.version = acPartsData[0]
            val v = this.version
            if ((v != "1" && v != "2") || acPartsData.size <= 1) {
                return
            }
            this.allowedIds =
                acPartsData[1].split(".")
            return
        }
        XMediatorLogger.error(Category.acConsent) { "Error decoding AC consent: $key" }
    }

    /**
     * Returns null unless the last string written was a version "1" or "2" string with ids; after
     * "2~5.17", readFlag(17) is true and readFlag(3) is false.
     */
    override fun readFlag(key: Int): Boolean? {
        val list = this.allowedIds ?: return null
        return list.contains(key.toString())
    }
}
