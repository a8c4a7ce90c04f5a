package com.weldedor.android.xmediator.core.internal

/** A request AsyncDataSource sends; no member of it is read in the first commit. */
interface DataSourceRequest
