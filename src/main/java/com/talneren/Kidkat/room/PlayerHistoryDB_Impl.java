/*
 * Concrete PlayerHistoryDB that Room instantiates: it creates and validates the player_history
 * table, a TEXT MediaID key plus a NOT NULL INTEGER MediaPosition, and hands out one shared
 * PlayerHistoryDao_Impl. Room calls the Delegate while opening the file, creating tables for a new
 * file and checking the stored layout otherwise, then attaches the handle and invalidation
 * tracking in onOpen. The CREATE TABLE, the column map in onValidateSchema and the SQL in
 * PlayerHistoryDao_Impl describe the same table and must change together.
 */
package com.talneren.Kidkat.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PlayerHistoryDB_Impl extends PlayerHistoryDB {
  /**
   * Cached DAO; volatile so the instance written under the lock is visible to the unlocked first
   * read.
   */
  private volatile PlayerHistoryDao _playerHistoryDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper calls this delegate while creating, validating or migrating
    // the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Both columns are NOT NULL, so every row carries a MediaPosition; MediaID is the sole
        // key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `player_history` (`MediaID` TEXT NOT NULL, `MediaPosition` INTEGER NOT NULL, PRIMARY KEY(`MediaID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the first hash string passed to RoomOpenHelper below; change both with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4db84ff9f5ead3ed56fe867a2fd764ed')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `player_history`");
        // Runs only on a destructive migration, after the table is dropped; mCallbacks is null
        // when no callbacks were registered.
        if (PlayerHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = PlayerHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs once, right after createAllTables on a new file.
        if (PlayerHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = PlayerHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker and the callbacks run.
        PlayerHistoryDB_Impl.this.mDatabase = _db;
        // Starts invalidation tracking on this connection so observers of player_history can be
        // told about writes.
        PlayerHistoryDB_Impl.this.internalInitInvalidationTracker(_db);
        if (PlayerHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = PlayerHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Both columns get true, matching NOT NULL; MediaID alone gets key position 1. Must agree
        // with the CREATE TABLE, or the check fails.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPlayerHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsPlayerHistory.put("MediaID", new androidx.room.util.TableInfo.Column("MediaID", "TEXT", true, 1, null, 1));
        _columnsPlayerHistory.put("MediaPosition", new androidx.room.util.TableInfo.Column("MediaPosition", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPlayerHistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPlayerHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPlayerHistory = new androidx.room.util.TableInfo("player_history", _columnsPlayerHistory, _foreignKeysPlayerHistory, _indicesPlayerHistory);
        // Reads the real table from the file; any difference in columns, types, NOT NULL flags or
        // key positions fails validation.
        final androidx.room.util.TableInfo _existingPlayerHistory = androidx.room.util.TableInfo.read(_db, "player_history");
        if (! _infoPlayerHistory.equals(_existingPlayerHistory)) {
          // RoomOpenHelper raises an error with this text rather than open a file whose layout
          // does not match.
          return new RoomOpenHelper.ValidationResult(false, "player_history(com.talneren.Kidkat.models.PlayerHistoryModel).\n"
                  + " Expected:\n" + _infoPlayerHistory + "\n"
                  + " Found:\n" + _existingPlayerHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4db84ff9f5ead3ed56fe867a2fd764ed", "160ac428201c347ebc1d1fb8af5423b0");
    // The file name comes from the Room builder, Player_DB in PlayerHistoryManager, and the
    // RoomOpenHelper becomes the SQLite open callback.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if execSQL returns; otherwise endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `player_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint and VACUUM run after the transaction; VACUUM is skipped while an outer
      // transaction is still open, since SQLite refuses it there.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so only player_history is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "player_history");
  }

  @Override
  public PlayerHistoryDao getPlayerHistoryDao() {
    // Double-checked lazy creation: the second null test under the lock keeps racing threads from
    // building two DAOs.
    if (_playerHistoryDao != null) {
      return _playerHistoryDao;
    } else {
      synchronized(this) {
        if(_playerHistoryDao == null) {
          _playerHistoryDao = new PlayerHistoryDao_Impl(this);
        }
        return _playerHistoryDao;
      }
    }
  }
}
