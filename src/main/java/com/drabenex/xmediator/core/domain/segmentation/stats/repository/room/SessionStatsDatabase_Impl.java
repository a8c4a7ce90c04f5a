/*
 * Supplies Room's open, validation and clearing steps for SessionStatsDatabase, whose single table
 * keeps one row of ad counters per session id. Opening goes through createOpenHelper: on a new
 * file createAllTables writes the table and the identity hash. On an existing file RoomOpenHelper
 * checks that hash and, when needed, the table's shape through onValidateSchema. Each open then
 * hooks up the invalidation tracker and any callbacks. getDao returns one SessionStatsRoomDao per
 * database instance, built on first call.
 */
package com.drabenex.xmediator.core.domain.segmentation.stats.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.weldedor.android.xmediator.core.internal.StatsDao;
import com.weldedor.android.xmediator.core.internal.SessionStatsRoomDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Room implementation of SessionStatsDatabase, written in the shape Room generates: schema
 * version 1 with the one table `segmentation_session_stats`. Room.databaseBuilder finds it by its name.
 */
public final class SessionStatsDatabase_Impl extends SessionStatsDatabase {
   /**
    * Lazily built DAO, volatile so the lock-free read in getDao never sees a half-constructed
    * object.
    */
   public volatile SessionStatsRoomDao dao;

   @Override
   public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
      // Version 1 here and the hash after the delegate must stay in step with createAllTables; an
      // existing file whose stored hash differs is refused on open.
      RoomOpenHelper helper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
         @Override
         public final void createAllTables(SupportSQLiteDatabase database) {
            // Counters follow one pattern per format: imps and sum_*_ecpm for all five, and
            // *_closes with sum_*_duration only for itt, rew and apo, so ban and nat have no close
            // columns. Every column is NOT NULL, and session_id is the primary key, so each
            // session has at most one row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `segmentation_session_stats` (`session_id` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `active_duration` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `ban_imps` INTEGER NOT NULL, `sum_ban_ecpm` REAL NOT NULL, `itt_imps` INTEGER NOT NULL, `sum_itt_ecpm` REAL NOT NULL, `itt_closes` INTEGER NOT NULL, `sum_itt_duration` INTEGER NOT NULL, `rew_imps` INTEGER NOT NULL, `sum_rew_ecpm` REAL NOT NULL, `rew_closes` INTEGER NOT NULL, `sum_rew_duration` INTEGER NOT NULL, `apo_imps` INTEGER NOT NULL, `sum_apo_ecpm` REAL NOT NULL, `apo_closes` INTEGER NOT NULL, `sum_apo_duration` INTEGER NOT NULL, `nat_imps` INTEGER NOT NULL, `sum_nat_ecpm` REAL NOT NULL, PRIMARY KEY(`session_id`))");
            database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Stores the identity hash that later opens compare against; INSERT OR REPLACE keeps a
            // single row under that id.
            database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0cca750d7b2367952fd7557fa412d26c')");
         }

         @Override
         public final void dropAllTables(SupportSQLiteDatabase database) {
            // Called for a destructive rebuild: the table goes first, then every registered
            // callback hears onDestructiveMigration. A null mCallbacks means no callbacks were
            // registered.
            database.execSQL("DROP TABLE IF EXISTS `segmentation_session_stats`");
            if(SessionStatsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = SessionStatsDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onDestructiveMigration(database);
               }
            }

         }

         @Override
         public final void onCreate(SupportSQLiteDatabase database) {
            if(SessionStatsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = SessionStatsDatabase_Impl.this.mCallbacks.iterator();

               while(iterator.hasNext()) {
                  ((RoomDatabase.Callback)iterator.next()).onCreate(database);
               }
            }

         }

         @Override
         public final void onOpen(SupportSQLiteDatabase database) {
            // The database must be assigned before the invalidation tracker is set up on it.
            // Callbacks are told last, once tracking is ready.
            SessionStatsDatabase_Impl.this.mDatabase = database;
            SessionStatsDatabase_Impl.this.internalInitInvalidationTracker(database);
            if(SessionStatsDatabase_Impl.this.mCallbacks != null) {
               Iterator iterator = SessionStatsDatabase_Impl.this.mCallbacks.iterator();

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
            // Clears FTS sync triggers ahead of any migration; the schema has no FTS tables, so
            // onPostMigrate stays empty.
            DBUtil.dropFtsSyncTriggers(database);
         }

         @Override
         public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
            // Capacity 20 matches the 20 columns. Every Column is not-null, and only session_id
            // has primary-key position 1, mirroring the CREATE statement; editing one without the
            // other makes validation fail.
            HashMap columns = new HashMap(20);
            columns.put("session_id", new TableInfo.Column("session_id", "TEXT", true, 1, (String)null, 1));
            columns.put("started_at", new TableInfo.Column("started_at", "INTEGER", true, 0, (String)null, 1));
            columns.put("active_duration", new TableInfo.Column("active_duration", "INTEGER", true, 0, (String)null, 1));
            columns.put("total_duration", new TableInfo.Column("total_duration", "INTEGER", true, 0, (String)null, 1));
            columns.put("ban_imps", new TableInfo.Column("ban_imps", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_ban_ecpm", new TableInfo.Column("sum_ban_ecpm", "REAL", true, 0, (String)null, 1));
            columns.put("itt_imps", new TableInfo.Column("itt_imps", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_itt_ecpm", new TableInfo.Column("sum_itt_ecpm", "REAL", true, 0, (String)null, 1));
            columns.put("itt_closes", new TableInfo.Column("itt_closes", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_itt_duration", new TableInfo.Column("sum_itt_duration", "INTEGER", true, 0, (String)null, 1));
            columns.put("rew_imps", new TableInfo.Column("rew_imps", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_rew_ecpm", new TableInfo.Column("sum_rew_ecpm", "REAL", true, 0, (String)null, 1));
            columns.put("rew_closes", new TableInfo.Column("rew_closes", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_rew_duration", new TableInfo.Column("sum_rew_duration", "INTEGER", true, 0, (String)null, 1));
            columns.put("apo_imps", new TableInfo.Column("apo_imps", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_apo_ecpm", new TableInfo.Column("sum_apo_ecpm", "REAL", true, 0, (String)null, 1));
            columns.put("apo_closes", new TableInfo.Column("apo_closes", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_apo_duration", new TableInfo.Column("sum_apo_duration", "INTEGER", true, 0, (String)null, 1));
            columns.put("nat_imps", new TableInfo.Column("nat_imps", "INTEGER", true, 0, (String)null, 1));
            columns.put("sum_nat_ecpm", new TableInfo.Column("sum_nat_ecpm", "REAL", true, 0, (String)null, 1));
            TableInfo expected = new TableInfo("segmentation_session_stats", columns, new HashSet(0), new HashSet(0));
            TableInfo found = TableInfo.read(database, "segmentation_session_stats");
            if(!expected.equals(found)) {
               // On mismatch the result carries the expected and found descriptions, for example
               // when a column's type differs. RoomOpenHelper turns a false result into a failed
               // open.
               return new RoomOpenHelper.ValidationResult(false, "segmentation_session_stats(com.weldedor.android.xmediator.core.internal.SessionRecord).\n Expected:\n" + expected + "\n Found:\n" + found);
            }
            return new RoomOpenHelper.ValidationResult(true, (String)null);
         }
      }, "0cca750d7b2367952fd7557fa412d26c");
      // The platform helper is built from the context and database name, with the RoomOpenHelper
      // as its open callback.
      SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(helper).build();
      return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
   }

   @Override
   public final InvalidationTracker createInvalidationTracker() {
      HashMap shadowTablesMap = new HashMap(0);
      HashMap viewTables = new HashMap(0);
      // Invalidation covers only segmentation_session_stats, with no shadow tables or views.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"segmentation_session_stats"});
   }

   @Override
   public final void clearAllTables() {
      // Fails fast on the main thread unless main-thread queries are allowed.
      assertNotMainThread();
      SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
      try {
         beginTransaction();
         writableDatabase.execSQL("DELETE FROM `segmentation_session_stats`");
         setTransactionSuccessful();
      } finally {
         // If clearAllTables runs inside a caller's transaction, beginTransaction nests and
         // endTransaction leaves the outer one open. inTransaction is then true, so VACUUM is
         // skipped. Otherwise VACUUM rebuilds the file after the FULL checkpoint has moved WAL
         // pages into it.
         endTransaction();
         writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
         if(!writableDatabase.inTransaction()) {
            writableDatabase.execSQL("VACUUM");
         }
      }
   }

   @Override
   public final StatsDao getDao() {
      // Fast path without locking. Under the lock the null test is repeated, so two threads racing
      // past the first check still share one DAO.
      if(this.dao != null) {
         return this.dao;
      }
      synchronized(this) {
         if(this.dao == null) {
            this.dao = new SessionStatsRoomDao(this);
         }
         return this.dao;
      }
   }
}
