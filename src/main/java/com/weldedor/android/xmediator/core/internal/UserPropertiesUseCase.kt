package com.weldedor.android.xmediator.core.internal

/**
 * Makes the analytics event that an ad event sink sends: what the event says, its type, the ad
 * instance it concerns (when there is one) and the user's install date.
 */
internal class UserPropertiesUseCase(private val userProperties: UserPropertiesProvider) {
    fun track(adInstanceId: String?, adEventType: AdEventType, event: AdQualityModels.Event): Map<String, Any?> {
        val fields = when (event) {
            is AdQualityModels.Event.Blocked ->
                mapOf("plugin" to event.adQualityName, "blocked" to event.reason, "evaluation" to event.evaluation)
        }
        val installDate = userProperties.userProperties.get().installDate?.time
        return fields + mapOf("event" to adEventType.name, "ad_instance_id" to adInstanceId, "install_date" to installDate)
    }
}
