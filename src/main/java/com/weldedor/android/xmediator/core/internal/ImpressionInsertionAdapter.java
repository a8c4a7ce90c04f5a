/*
 * Room insertion adapter that writes ImpressionEntity objects into the impressions table, binding
 * each field to the placeholder at the same position as its column.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity;

public final class ImpressionInsertionAdapter extends EntityInsertionAdapter {
    public ImpressionInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR ABORT makes a constraint violation fail the insert and roll back this statement's
        // changes, instead of replacing or ignoring the row.
        return "INSERT OR ABORT INTO `impressions` (`id`,`session_id`,`date`,`placement_id`,`ad_type`,`ecpm`,`ad_space`,`duration`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        // Entities of any other type fail with a ClassCastException.
        ImpressionEntity entity2 = (ImpressionEntity) entity;
        statement.bindString(1, entity2.getId());
        statement.bindString(2, entity2.getSessionId());
        statement.bindLong(3, entity2.getDate());
        statement.bindString(4, entity2.getPlacementId());
        statement.bindString(5, entity2.getAdType());
        statement.bindDouble(6, entity2.getEcpm());
        // Ad space and duration may be null and are then bound as SQL NULL; the other fields are
        // bound directly.
        if (entity2.getAppAdSpace() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity2.getAppAdSpace());
        }

        if (entity2.getDuration() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, entity2.getDuration());
        }
    }
}
