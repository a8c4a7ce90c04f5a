/*
 * Gson-serialized initialization request that bundles app, sdk, device, user-property and context
 * info with the test and verbose flags. Every field is private, so the values can only be read
 * through serialization.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

internal class InitRequestDto(
    @SerializedName("app")
    private val app: AppInfo,
    @SerializedName("sdk")
    private val sdk: SdkInfo,
    @SerializedName("test")
    private val test: Boolean,
    @SerializedName("verbose")
    private val verbose: Boolean,
    @SerializedName("device")
    private val device: DeviceInfo,
    @SerializedName("user_properties")
    private val userProperties: UserPropertiesDto,
    @SerializedName("context")
    private val context: ContextInfo,
)
