/*
 * Supplies Room's open, check and clear steps for PurchasesDatabase, whose only data table is
 * purchases. createOpenHelper hands a RoomOpenHelper delegate to the configured SQLite helper
 * factory. That delegate creates the table on first open, checks the stored identity hash and the
 * table's shape, and starts invalidation tracking on each open. clearAllTables works through the
 * helper built here, and getDao lazily builds one shared PurchasesStatsDaoImpl.
 */
package com.drabenex.xmediator.core.domain.segmentation.purchases.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.PurchasesStatsDao;
import com.weldedor.android.xmediator.core.internal.PurchasesStatsDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Room implementation of PurchasesDatabase, written in the shape Room generates: schema
 * version 1 with the one table `purchases`. Room.databaseBuilder finds it by its name.
 */
public final class PurchasesDatabase_Impl extends PurchasesDatabase {
   /**
    * Cached DAO, volatile so that a thread reading it outside the lock in getDao sees a fully
    * built instance.
    */
   public volatile PurchasesStatsDaoImpl dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Delegate version 1 is the schema version. The hash passed after the delegate must equal
      // the one createAllTables stores, because RoomOpenHelper compares the stored and expected
      // hashes when it opens an existing file.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase database) {
            // Types and nullability must match onValidateSchema: amount_usd, sku and name are the
            // only nullable columns, and id is the sole primary key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `purchases` (`id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `amount` REAL NOT NULL, `currency` TEXT NOT NULL, `amount_usd` REAL, `sku` TEXT, `name` TEXT, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '235de3a869a189d8d4d7a40d7001cf63')");
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase database) {
            // Drops the data table, then passes onDestructiveMigration to each registered
            // callback; mCallbacks is null when the builder registered none.
            database.execSQL("DROP TABLE IF EXISTS `purchases`");
            if(PurchasesDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PurchasesDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(database);
               }
            }

         }

         @Override
         public final void onCreate(SupportSQLiteDatabase database) {
            if(PurchasesDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PurchasesDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onCreate(database);
               }
            }

         }

         @Override
         public final void onOpen(SupportSQLiteDatabase database) {
            // mDatabase must be set before the invalidation tracker is initialised. Callbacks run
            // last, so they see a database with tracking already in place.
            PurchasesDatabase_Impl.this.mDatabase = database;
            PurchasesDatabase_Impl.this.internalInitInvalidationTracker(database);
            if(PurchasesDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = PurchasesDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onOpen(database);
               }
            }

         }

         @Override
         public final void onPostMigrate(SupportSQLiteDatabase database) {
         }

         @Override
         public final void onPreMigrate(SupportSQLiteDatabase database) {
            // Removes any FTS sync triggers before a migration runs; this schema declares no FTS
            // tables, and onPostMigrate adds nothing back.
            DBUtil.dropFtsSyncTriggers(database);
         }

         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
            // Each Column gives name, SQL type, not-null flag and position in the primary key (1
            // for id, 0 elsewhere). The two empty sets are the expected foreign keys and indices.
            HashMap columns = new HashMap(8);
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
            columns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, (String)null, 1));
            columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, (String)null, 1));
            columns.put("amount", new TableInfo.Column("amount", "REAL", true, 0, (String)null, 1));
            columns.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, (String)null, 1));
            columns.put("amount_usd", new TableInfo.Column("amount_usd", "REAL", false, 0, (String)null, 1));
            columns.put("sku", new TableInfo.Column("sku", "TEXT", false, 0, (String)null, 1));
            columns.put("name", new TableInfo.Column("name", "TEXT", false, 0, (String)null, 1));
            TableInfo expected = new TableInfo("purchases", columns, new HashSet(0), new HashSet(0));
            TableInfo found = TableInfo.read(database, "purchases");
            // A mismatch, such as a file whose amount_usd is NOT NULL, returns false with both
            // table descriptions, and RoomOpenHelper then refuses to open the database.
            if(!expected.equals(found)) {
               return new RoomOpenHelper.ValidationResult(false, "purchases(com.weldedor.android.xmediator.core.internal.PurchaseRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
            return new RoomOpenHelper.ValidationResult(true, (String)null);
         }
      }, "235de3a869a189d8d4d7a40d7001cf63");
      // The RoomOpenHelper is the callback of the platform helper, which the configured factory
      // builds under the database name.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Only purchases is observed; no FTS shadow tables or views are mapped.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"purchases"});
   }

   @Override
   public final void clearAllTables() {
      // Throws on the main thread unless main-thread queries were allowed.
      assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         writableDatabase.execSQL("DELETE FROM `purchases`");
         setTransactionSuccessful();
      } finally {
         // Ends the transaction even if the delete throws and forces a full WAL checkpoint. VACUUM
         // then runs only outside any enclosing transaction, where SQLite permits it.
         endTransaction();
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         if(!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final PurchasesStatsDao getDao() {
      // Double-checked creation: the unlocked read serves the common case. The second check under
      // the lock stops two threads that both saw null from building two DAOs.
      if(this.dao != null) {
         return this.dao;
      }
      synchronized(this) {
         if(this.dao == null) {
            this.dao = new PurchasesStatsDaoImpl(this);
         }
         return this.dao;
      }
   }
}
