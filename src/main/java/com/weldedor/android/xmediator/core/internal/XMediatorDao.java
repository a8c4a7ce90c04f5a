/*
 * Room DAO of XMediatorDatabase (waterfall_results, impression_details). The first commit calls no
 * method of it, so it declares none.
 */
package com.weldedor.android.xmediator.core.internal;

public interface XMediatorDao {
}
