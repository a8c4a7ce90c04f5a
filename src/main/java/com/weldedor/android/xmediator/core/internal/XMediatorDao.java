/*
 * Room DAO of XMediatorDatabase (waterfall_results, impression_details). Nothing calls a method
 * of it, so it declares none.
 */
package com.weldedor.android.xmediator.core.internal;

public interface XMediatorDao {
}
