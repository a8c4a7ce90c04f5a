package com.weldedor.android.xmediator.core.internal

/** Whether this device is flagged as a test device (TestDeviceRepository keeps it). */
interface TestDeviceStore {
    suspend fun setTestDevice(state: TestDeviceState)

    suspend fun isTestDevice(): Boolean
}

data class TestDeviceState(val isTestDevice: Boolean)
