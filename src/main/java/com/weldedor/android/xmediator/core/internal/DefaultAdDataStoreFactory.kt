package com.weldedor.android.xmediator.core.internal

/** The SDK's AdDataStoreFactory. */
class DefaultAdDataStoreFactory : AdDataStoreFactory
