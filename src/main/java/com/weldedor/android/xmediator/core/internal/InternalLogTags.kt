/*
 * The log categories that core.internal's Kotlin files use. Where a Java holder beside them
 * already holds the tag, the category is built from it.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.logging.Category

/**
 * Each getter builds a new Category from its text on every read rather than storing one.
 */
internal val Category.Companion.acConsent: Category get() = Category("AC-CONSENT")

/**
 * The repository and its cache log under separate categories, both built from AdRepoLogger's tags.
 */
internal val Category.Companion.adRepoTag: Category get() = Category(AdRepoLogger.adRepoTag)

internal val Category.Companion.cacheLogTag: Category get() = Category(AdRepoLogger.adRepoCacheTag)

internal val Category.Companion.consent: Category get() = Category("CONSENT")

internal val Category.Companion.expirationTracking: Category get() = Category(ExpirationLogTag.tag)

internal val Category.Companion.hostStorage: Category get() = Category("HOST-STORAGE")

internal val Category.Companion.hosts: Category get() = Category("HOSTS")

/**
 * Like the other holder-backed categories, its text comes from a Java constant, so both languages
 * log under the same name.
 */
internal val Category.Companion.initTag: Category get() = Category(InitLogTags.initTag)

internal val Category.Companion.purchaseDb: Category get() = Category(PurchaseLogTag.tag)

/**
 * Round trips have a normal and a debug category, taken from the two RoundTripLogCategories
 * constants.
 */
internal val Category.Companion.roundTripTag: Category get() = Category(RoundTripLogCategories.ROUND_TRIP)

internal val Category.Companion.roundTripDebugTag: Category get() = Category(RoundTripLogCategories.ROUND_TRIP_DEBUG)

internal val Category.Companion.segSessionDb: Category get() = Category(SegSessionDbCategory.category)

internal val Category.Companion.snapshotLogTag: Category get() = Category("SNAPSHOT")

/**
 * EventReporter logs events it failed to post under this category.
 */
internal val Category.Companion.waterfall: Category get() = Category("WATERFALL")
