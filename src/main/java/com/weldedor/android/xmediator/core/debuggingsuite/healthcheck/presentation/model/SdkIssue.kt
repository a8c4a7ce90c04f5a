/*
 * Holds one health-check issue for display: a title and detail, plus evidence items, string pairs
 * for documentation and a severity that default to empty lists and INFO.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.repository.HealthCheckIssueSeverity

data class SdkIssue(
  val title: String,
  val detail: String,
  val evidenceItems: List<EvidenceItem> = emptyList(),
  val documentationLinks: List<Pair<String, String>> = emptyList(),
  val severity: HealthCheckIssueSeverity = HealthCheckIssueSeverity.INFO,
)
