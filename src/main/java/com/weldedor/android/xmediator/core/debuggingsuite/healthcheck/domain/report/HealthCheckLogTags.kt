/*
 * The log categories of the health check and of its published report.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.report

import com.drabenex.xmediator.core.utils.logging.Category

val Category.Companion.healthCheck: Category get() = Category("HEALTH-CHECK")

val Category.Companion.healthCheckReport: Category get() = Category("HEALTH-CHECK-REPORT")
