/*
 * Opens the Yandex ads debug panel from the given context.
 */
package com.drabenex.xmediator.mediation.yandex.utils

import android.content.Context
import com.yandex.mobile.ads.common.YandexAds

fun openDebugPanel(context: Context) {
    YandexAds.showDebugPanel(context)
}
