package com.weldedor.android.xmediator.core.internal

/** A native show that worked: the shown ad's info, and whether it was its first show. */
data class ShowResult(val info: AdapterInfo, val showed: Boolean)
