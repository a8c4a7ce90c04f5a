/*
 * Opens the impressions SQLite database under schema version 1 and gives access to its DAO.
 * createOpenHelper wires a RoomOpenHelper delegate whose callbacks create, drop, validate and open
 * the single impressions table. Creation or migration and validation run first, and opening runs
 * last. createInvalidationTracker registers the table so observers hear of writes, clearAllTables
 * empties it, and getDao lazily builds one shared ImpressionRoomDao. The table definition, the
 * validation columns and ImpressionEntity must agree, and the identity hash literal appears twice
 * and must stay identical.
 */
package com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.ImpressionDao;
import com.weldedor.android.xmediator.core.internal.ImpressionRoomDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Room implementation of ImpressionsDatabase, written in the shape Room generates: schema
 * version 1 with the one table `impressions`. Room.databaseBuilder finds it by its name.
 */
public final class ImpressionsDatabase_Impl extends ImpressionsDatabase {
   /**
    * Cached DAO. It is volatile so that the unlocked check in getDao sees a fully built object.
    */
   public volatile ImpressionRoomDao dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // The version 1 here is compared with the version stored in the database file; a different
      // stored version sends the open through Room's migration path.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase database) {
            // The columns mirror ImpressionEntity: non-null Kotlin properties become NOT NULL,
            // ad_space and duration stay nullable, and id is the primary key.
            database.execSQL("CREATE TABLE IF NOT EXISTS `impressions` (`id` TEXT NOT NULL, `session_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `placement_id` TEXT NOT NULL, `ad_type` TEXT NOT NULL, `ecpm` REAL NOT NULL, `ad_space` TEXT, `duration` INTEGER, PRIMARY KEY(`id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity hash, which Room compares on each later open with the hash
            // passed to RoomOpenHelper below; if they differ, Room refuses to open the database.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '372532214414c884aa8da0469e1ca0a1')");
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase database) {
            // Runs during a destructive migration; the registered callbacks are told only after
            // the table is gone.
            database.execSQL("DROP TABLE IF EXISTS `impressions`");
            // mCallbacks is null when the builder was given no callbacks, so every notification
            // loop checks it first.
            if(ImpressionsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = ImpressionsDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(database);
               }
            }

         }

         @Override
         public final void onCreate(SupportSQLiteDatabase database) {
            if(ImpressionsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = ImpressionsDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onCreate(database);
               }
            }

         }

         @Override
         public final void onOpen(SupportSQLiteDatabase database) {
            // mDatabase and the invalidation tracker are set before the callbacks run, so that
            // queries or observers started from onOpen work.
            ImpressionsDatabase_Impl.this.mDatabase = database;
            ImpressionsDatabase_Impl.this.internalInitInvalidationTracker(database);
            if(ImpressionsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = ImpressionsDatabase_Impl.this.mCallbacks.iterator();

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
            // Removes Room's FTS sync triggers before any migration runs.
            DBUtil.dropFtsSyncTriggers(database);
         }

         // Reads the live table with TableInfo.read and compares it with the expected shape. The
         // Column arguments are name, type, notNull, primary key position (1 for id, 0 for the
         // others), default value and created-from.
         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
            HashMap columns = new HashMap(8);
            columns.put("id", new TableInfo.Column("id", "TEXT", true, 1, (String)null, 1));
            columns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 0, (String)null, 1));
            columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, (String)null, 1));
            columns.put("placement_id", new TableInfo.Column("placement_id", "TEXT", true, 0, (String)null, 1));
            columns.put("ad_type", new TableInfo.Column("ad_type", "TEXT", true, 0, (String)null, 1));
            columns.put("ecpm", new TableInfo.Column("ecpm", "REAL", true, 0, (String)null, 1));
            columns.put("ad_space", new TableInfo.Column("ad_space", "TEXT", false, 0, (String)null, 1));
            columns.put("duration", new TableInfo.Column("duration", "INTEGER", false, 0, (String)null, 1));
            // The two empty sets mean no foreign keys and no indices are expected.
            TableInfo expected = new TableInfo("impressions", columns, new HashSet(0), new HashSet(0));
            TableInfo found = TableInfo.read(database, "impressions");
            // Any difference in a column's type, nullability or key position fails validation, and
            // the message lists both shapes.
            if(!expected.equals(found)) {
               return new RoomOpenHelper.ValidationResult(false, "impressions(com.drabenex.xmediator.core.domain.segmentation.impressions.repository.room.ImpressionEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
            return new RoomOpenHelper.ValidationResult(true, (String)null);
         }
      }, "372532214414c884aa8da0469e1ca0a1");
      // configuration.name carries the file name, and the RoomOpenHelper becomes the SQLite
      // callback, so its delegate methods above run on create, upgrade and open.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Only impressions is tracked; there are no shadow tables or views.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"impressions"});
   }

   @Override
   public final void clearAllTables() {
      // Throws on the main thread unless the builder allowed main-thread queries.
      assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         writableDatabase.execSQL("DELETE FROM `impressions`");
         setTransactionSuccessful();
      } finally {
         // Ending the transaction happens even when the DELETE fails. The WAL checkpoint then
         // flushes the change to the main file.
         endTransaction();
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
         // still open.
         if(!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final ImpressionDao getDao() {
      // The fast path skips the lock once the DAO exists. The second null check under the lock
      // ensures concurrent first callers share one ImpressionRoomDao.
      if(this.dao != null) {
         return this.dao;
      }
      synchronized(this) {
         if(this.dao == null) {
            this.dao = new ImpressionRoomDao(this);
         }
         return this.dao;
      }
   }
}
