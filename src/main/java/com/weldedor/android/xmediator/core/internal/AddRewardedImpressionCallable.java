/*
 * Runs the DAO's rewarded impression update inside a transaction, binding the
 * double value as the first argument and the key as the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddRewardedImpressionCallable implements Callable {
   public final SessionStatsRoomDao database;
   public final double value;
   public final String key;

   public AddRewardedImpressionCallable(SessionStatsRoomDao database, double value, String key) {
      this.database = database;
      this.value = value;
      this.key = key;
   }

   @Override
   public final Object call() {
      // The statement is borrowed from the duration adapter and released in the outer finally, so
      // it goes back even when the update throws.
      SupportSQLiteStatement _stmt = this.database.__preparedStmtOfAddRewardedImpression.acquire();
      _stmt.bindDouble(1, this.value);
      _stmt.bindString(2, this.key);
      Unit result;
      try {
         // If the update throws, setTransactionSuccessful is skipped, so endTransaction rolls the
         // change back and the exception reaches the caller.
         this.database.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.__db.setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            this.database.__db.endTransaction();
         }
      } finally {
         this.database.__preparedStmtOfAddRewardedImpression.release(_stmt);
      }

      return result;
   }
}
