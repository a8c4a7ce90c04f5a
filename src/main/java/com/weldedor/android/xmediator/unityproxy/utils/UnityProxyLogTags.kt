/*
 * The log category of the Unity proxies.
 */
package com.weldedor.android.xmediator.unityproxy.utils

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.unityProxy: Category get() = Category("UNITY-PROXY")
