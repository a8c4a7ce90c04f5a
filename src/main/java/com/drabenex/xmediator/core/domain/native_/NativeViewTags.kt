/*
 * Holds optional integer tags for each native ad view component, and prints a summary listing only
 * the components whose tag is set.
 */
package com.drabenex.xmediator.core.domain.native_

data class NativeViewTags(
    val titleLabelTag: Int? = null,
    val bodyLabelTag: Int? = null,
    val advertiserLabelTag: Int? = null,
    val iconImageViewTag: Int? = null,
    val optionsContentViewTag: Int? = null,
    val mediaContentViewTag: Int? = null,
    val callToActionButtonTag: Int? = null,
    val starRatingContentViewTag: Int? = null,
    val storeLabelTag: Int? = null,
    val priceLabelTag: Int? = null,
) {
    /**
     * Replaces the data-class toString so the output names the configured components, not their
     * tag values; names follow constructor order.
     */
    override fun toString(): String {
        val components = mutableListOf<String>()

        // let runs only when the tag is non-null, and the tag value itself is never used.
        titleLabelTag?.let { components.add("title_label") }
        bodyLabelTag?.let { components.add("body_label") }
        advertiserLabelTag?.let { components.add("advertiser_label") }
        iconImageViewTag?.let { components.add("icon_image_view") }
        optionsContentViewTag?.let { components.add("options_content_view") }
        mediaContentViewTag?.let { components.add("media_content_view") }
        callToActionButtonTag?.let { components.add("call_to_action_button") }
        starRatingContentViewTag?.let { components.add("star_rating_content_view") }
        storeLabelTag?.let { components.add("store_label") }
        priceLabelTag?.let { components.add("price_label") }

        // With only the title and icon tags set, this yields "# Native View Components configured
        // # title_label, icon_image_view #"; with none set, nothing sits between the separators.
        return "# Native View Components configured # ${components.joinToString(", ")} #"
    }
}
