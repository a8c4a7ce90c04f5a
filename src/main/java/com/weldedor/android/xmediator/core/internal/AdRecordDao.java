/*
 * Storage contract for saving AdConfig records and for reading the consents and linked keys of a
 * given AdContext.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

public interface AdRecordDao {
    void saveAdRecord(AdConfig adRecord);

    List<AdConfig.AdConsent> getAdRecords(AdContext adContext);

    List<AdContext> getLinkedKeys(AdContext adContext);
}
