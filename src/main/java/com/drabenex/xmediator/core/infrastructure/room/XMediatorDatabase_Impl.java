/*
 * Builds and checks the SQLite schema behind a Room database with two tables, waterfall_results
 * and impression_details, and hands out its DAO. Room calls createOpenHelper to get a helper whose
 * delegate creates, drops, validates and opens the schema. It calls createInvalidationTracker so
 * that changes to both tables reach observers, and getDao for one lazily built XMediatorDao_Impl.
 * The identity hash written into room_master_table must match the first hash given to
 * RoomOpenHelper. The columns in createAllTables must match those in onValidateSchema, or opening
 * an existing file fails validation.
 */
package com.drabenex.xmediator.core.infrastructure.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.XMediatorDao;
import com.weldedor.android.xmediator.core.internal.XMediatorDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class XMediatorDatabase_Impl extends XMediatorDatabase {
   public volatile XMediatorDao_Impl dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The 5 is the schema version, which RoomOpenHelper compares with the version stored in the
      // file when deciding whether to create, migrate or only validate.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `waterfall_results` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `network` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `ecpm` REAL NOT NULL, `latency` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `impression_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ad_unit` TEXT NOT NULL, `session_counter` INTEGER NOT NULL, `time_to_show` INTEGER NOT NULL, `ad_type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
            // Room keeps its identity hash in this table; INSERT OR REPLACE on the fixed id leaves
            // exactly one row, so a rerun overwrites it instead of adding a duplicate.
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8076848e50679fe2826e679ee79c8698')");
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE IF EXISTS `waterfall_results`");
            database.execSQL("DROP TABLE IF EXISTS `impression_details`");
            // Callbacks hear of the destructive migration only after both tables are gone; a null
            // callback list means none were registered and the loop is skipped.
            if(XMediatorDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = XMediatorDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(database);
               }
            }

         }

         @Override
         public final void onCreate(SupportSQLiteDatabase database) {
            if(XMediatorDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = XMediatorDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onCreate(database);
               }
            }

         }

         @Override
         public final void onOpen(SupportSQLiteDatabase database) {
            // mDatabase is set before the invalidation tracker is initialised, and both happen
            // before the registered onOpen callbacks run, so those callbacks see a fully wired
            // database.
            XMediatorDatabase_Impl.this.mDatabase = database;
            XMediatorDatabase_Impl.this.internalInitInvalidationTracker(database);
            if(XMediatorDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = XMediatorDatabase_Impl.this.mCallbacks.iterator();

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
            // Room's DBUtil removes any FTS sync triggers before migrations touch the tables.
            DBUtil.dropFtsSyncTriggers(database);
         }

         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
            // Each Column gives the name, SQL type, NOT NULL flag (true for all of them),
            // primary-key position (1 for id, 0 for every other column), no default value and a
            // created-from marker; these must mirror the CREATE TABLE text for equals to succeed.
            HashMap waterfallColumns = new HashMap(8);
            waterfallColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
            waterfallColumns.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, (String)null, 1));
            waterfallColumns.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, (String)null, 1));
            waterfallColumns.put("network", new TableInfo.Column("network", "TEXT", true, 0, (String)null, 1));
            waterfallColumns.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, (String)null, 1));
            waterfallColumns.put("ecpm", new TableInfo.Column("ecpm", "REAL", true, 0, (String)null, 1));
            waterfallColumns.put("latency", new TableInfo.Column("latency", "INTEGER", true, 0, (String)null, 1));
            waterfallColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, (String)null, 1));
            // Both sets are empty because the table declares no foreign keys or indices, so an
            // extra index found in the file makes the comparison fail.
            TableInfo waterfallExpected = new TableInfo("waterfall_results", waterfallColumns, new HashSet(0), new HashSet(0));
            TableInfo waterfallFound = TableInfo.read(database, "waterfall_results");
            final StringBuilder message;
            // On the first mismatch the method returns at once, so impression_details is not
            // checked when waterfall_results already differs; the message names the entity class
            // and prints the expected and found tables.
            if(!waterfallExpected.equals(waterfallFound)) {
               message = new StringBuilder();
               message.append("waterfall_results(com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity).\n Expected:\n");
               message.append(waterfallExpected);
               message.append("\n Found:\n");
               message.append(waterfallFound);
               return new RoomOpenHelper.ValidationResult(false, message.toString());
            } else {
               HashMap impressionColumns = new HashMap(6);
               impressionColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
               impressionColumns.put("ad_unit", new TableInfo.Column("ad_unit", "TEXT", true, 0, (String)null, 1));
               impressionColumns.put("session_counter", new TableInfo.Column("session_counter", "INTEGER", true, 0, (String)null, 1));
               impressionColumns.put("time_to_show", new TableInfo.Column("time_to_show", "INTEGER", true, 0, (String)null, 1));
               impressionColumns.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, (String)null, 1));
               impressionColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, (String)null, 1));
               TableInfo impressionExpected = new TableInfo("impression_details", impressionColumns, new HashSet(0), new HashSet(0));
               TableInfo impressionFound = TableInfo.read(database, "impression_details");
               if(!impressionExpected.equals(impressionFound)) {
                  message = new StringBuilder();
                  message.append("impression_details(com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity).\n Expected:\n");
                  message.append(impressionExpected);
                  message.append("\n Found:\n");
                  message.append(impressionFound);
                  return new RoomOpenHelper.ValidationResult(false, message.toString());
               } else {
                  // A true result with no message lets RoomOpenHelper go on to open the database.
                  return new RoomOpenHelper.ValidationResult(true, (String)null);
               }
            }
         }
      }, "8076848e50679fe2826e679ee79c8698", "3e0faaad785ea07a58f8a252743ea24c");
      // The RoomOpenHelper becomes the callback of the platform open helper, so SQLite create,
      // upgrade and open events pass through the delegate above; the factory comes from the Room
      // configuration.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Only these two names are tracked, and with no shadow or view tables a write to either one
      // marks just that table invalid for observers.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"waterfall_results", "impression_details"});
   }

   @Override
   public final void clearAllTables() {
      // Deleting, checkpointing and vacuuming all block, so calls from the main thread are
      // rejected first.
      assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         // Both DELETEs run in one transaction, so either both tables are emptied or neither is.
         writableDatabase.execSQL("DELETE FROM `waterfall_results`");
         writableDatabase.execSQL("DELETE FROM `impression_details`");
         setTransactionSuccessful();
      } finally {
         endTransaction();
         // The full WAL checkpoint runs in the finally block after the transaction ends; SQLite
         // refuses VACUUM inside a transaction, so it is skipped while a caller's outer
         // transaction is still open.
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         if(!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final XMediatorDao getDao() {
      // Double-checked locking: the volatile field lets the fast path skip the lock once the DAO
      // exists, and the second null check inside the lock stops two threads from each building
      // one.
      if(this.dao != null) {
         return this.dao;
      }
      synchronized(this) {
         if(this.dao == null) {
            this.dao = new XMediatorDao_Impl(this);
         }
         return this.dao;
      }
   }

   @Override
   public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto migrations are declared, so this hook and the next both return empty collections.
      return new ArrayList<>();
   }

   @Override
   public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      // The DAO is registered with an empty list, meaning it needs no type converters.
      HashMap converters = new HashMap();
      converters.put(XMediatorDao.class, Collections.emptyList());
      return converters;
   }
}
