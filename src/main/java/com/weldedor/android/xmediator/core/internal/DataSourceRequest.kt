package com.weldedor.android.xmediator.core.internal

/** A request AsyncDataSource sends. */
interface DataSourceRequest
