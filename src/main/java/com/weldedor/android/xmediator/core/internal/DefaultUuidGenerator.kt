/*
 * Each of the three methods makes a new random UUID string on every call, independent of the
 * others.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.UUID

/** Random UUID strings. */
class DefaultUuidGenerator : UuidGenerator {
    override fun randomUUIDByKey(): String = UUID.randomUUID().toString()

    override fun randomUUIDBySecret(): String = UUID.randomUUID().toString()

    override fun generate(): String = UUID.randomUUID().toString()
}
