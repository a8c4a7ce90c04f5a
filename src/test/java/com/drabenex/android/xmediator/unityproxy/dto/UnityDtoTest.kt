/*
 * Plain JUnit checks of the Unity DTO conversions in both directions.
 * InitSettingsDto.toInitSettings must carry Unity's settings into the core's types.
 * LoadResultDto.from and ImpressionDataDto.from must carry core results back, field by field.
 * Neither test needs Robolectric or a backend.
 */
package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.CMPDebugGeography
import com.drabenex.xmediator.core.api.entities.CMPDebugSettings
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import java.util.Date
import kotlin.time.Duration.Companion.milliseconds
import org.junit.Assert.assertEquals
import org.junit.Test

class UnityDtoTest {

    @Test
    fun initSettingsFromUnityReachTheCore() {
        val installDate = Date(1_700_000_000_000)
        // Arguments are positional: client version, test, verbose, user properties, then consent.
        // Consent's last argument is a geography given as a plain string.
        val dto = InitSettingsDto(
            "unity-1.2", true, false, UserPropertiesDto(installDate),
            ConsentInformationDto(true, null, false, true, "RegulatedUSState"),
        )

        val settings = dto.toInitSettings()

        assertEquals(listOf("unity-1.2", true, false), listOf(settings.clientVersion, settings.test, settings.verbose))
        assertEquals(UserProperties(installDate), settings.userProperties)
        // The string "RegulatedUSState" must become CMPDebugSettings holding
        // CMPDebugGeography.RegulatedUSState; the other four consent values must pass through as
        // given.
        assertEquals(
            ConsentInformation(true, null, false, true, CMPDebugSettings(CMPDebugGeography.RegulatedUSState)),
            settings.consentInformation,
        )
    }

    @Test
    fun loadResultAndImpressionReachUnity() {
        val success = InstanceResult.Success(
            InstanceInformation("i2", "Second", "admob", 1f), 250.milliseconds, "sub", "cr", 2.5f, null, "AdMob",
        )
        val failure = InstanceResult.Failure(
            InstanceInformation("i1", "First", "vungle", 4f), 90.milliseconds, InstanceError.RequestFailed(3, "X"),
        )
        // The failure comes first in the list, and the DTO must keep that order.
        val loadResult = LoadResult("lid", "wid", listOf(failure, success), "waterfall", mapOf("k" to "v"))

        val dto = LoadResultDto.from(loadResult)

        assertEquals(listOf("lid", "wid", "waterfall"), listOf(dto.lifecycleId, dto.waterfallId, dto.origin))
        // Each entry gets its result kind as "Failure" or "Success", and its duration as whole
        // milliseconds (90, 250). A failure has no eCPM, sub-network or creative and carries its
        // error's text, here "RequestFailed(adapterCode=3, errorName=X)". A success carries no
        // error.
        assertEquals(
            listOf(
                InstanceResultDto("i1", "First", "vungle", "Failure", null, 90, null, null, "RequestFailed(adapterCode=3, errorName=X)"),
                InstanceResultDto("i2", "Second", "admob", "Success", 2.5f, 250, "sub", "cr", null),
            ),
            dto.instanceResults.toList(),
        )

        val impression = ImpressionData(2.5f, 0.0025f, "med", "admob", "sub", "cr", "menu", "p1", "e1", "banner")
        // All ten impression values must reach the DTO unchanged and in the same positions.
        assertEquals(
            ImpressionDataDto(2.5f, 0.0025f, "med", "admob", "sub", "cr", "menu", "p1", "e1", "banner"),
            ImpressionDataDto.from(impression),
        )
    }
}
