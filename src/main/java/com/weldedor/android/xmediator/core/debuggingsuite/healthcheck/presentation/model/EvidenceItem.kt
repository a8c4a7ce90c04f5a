package com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.presentation.model

import java.io.Serializable

/** What the health check saw for an issue, as named values. */
data class EvidenceItem(
    val info: Map<String, String>,
)

/** An evidence as the detail screen shows it: one "name: value" a line. */
data class EvidenceItemUI(
    val text: String,
) : Serializable

fun EvidenceItem.toEvidenceItemUI(): EvidenceItemUI = EvidenceItemUI(info.entries.joinToString("\n") { "${it.key}: ${it.value}" })

data class DocumentationLinkUI(
    val title: String,
    val url: String,
) : Serializable
