/*
 * Runs the DAO's banner impression update inside a transaction, binding the eCPM as the first
 * argument and the session id as the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddBannerImpressionCallable implements Callable<Unit> {
   public final SessionStatsRoomDao database;
   public final double value;
   public final String key;

   public AddBannerImpressionCallable(SessionStatsRoomDao database, double value, String key) {
      this.database = database;
      this.value = value;
      this.key = key;
   }

   @Override
   public final Unit call() {
      // The statement is borrowed from the DAO's shared holder, and the outer finally hands it
      // back even when the update or the transaction throws.
      SupportSQLiteStatement _stmt = this.database.__preparedStmtOfAddBannerImpression.acquire();
      _stmt.bindDouble(1, this.value);
      _stmt.bindString(2, this.key);
      try {
         this.database.__db.beginTransaction();
         try {
            _stmt.executeUpdateDelete();
            // Success is marked only after the update returns; an exception skips this, and
            // endTransaction then rolls the change back.
            this.database.__db.setTransactionSuccessful();
            // Returning from inside the inner try still runs both finally blocks, ending the
            // transaction before the statement is released.
            return Unit.INSTANCE;
         } finally {
            this.database.__db.endTransaction();
         }
      } finally {
         this.database.__preparedStmtOfAddBannerImpression.release(_stmt);
      }
   }
}
