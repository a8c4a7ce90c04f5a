/*
 * Runs one prepared update statement on the session stats database inside a transaction, binding
 * the double value as the first argument and the key as the second.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class AddInterstitialImpressionCallable implements Callable {
   public final SessionStatsRoomDao database;
   public final double value;
   public final String key;

   public AddInterstitialImpressionCallable(SessionStatsRoomDao database, double value, String key) {
      this.database = database;
      this.value = value;
      this.key = key;
   }

   @Override
   public final Object call() {
      // The statement comes from a shared adapter and is released in the outer finally, so it goes
      // back even when the update or the transaction fails.
      SupportSQLiteStatement _stmt = this.database.__preparedStmtOfAddInterstitialImpression.acquire();
      _stmt.bindDouble(1, this.value);
      _stmt.bindString(2, this.key);
      Unit result;
      try {
         // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction
         // rolls the update back and the exception propagates.
         this.database.__db.beginTransaction();

         try {
            _stmt.executeUpdateDelete();
            this.database.__db.setTransactionSuccessful();
            result = Unit.INSTANCE;
         } finally {
            this.database.__db.endTransaction();
         }
      } finally {
         this.database.__preparedStmtOfAddInterstitialImpression.release(_stmt);
      }

      return result;
   }
}
