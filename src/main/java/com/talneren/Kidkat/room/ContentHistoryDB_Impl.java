/*
 * Concrete ContentHistoryDB that Room instantiates: it builds the SQLite open helper, defines the
 * content_history table, checks an existing file against that layout and hands out a single
 * ContentHistoryDao_Impl. Room drives the Delegate callbacks while opening the file:
 * createAllTables and onCreate for a new file, onValidateSchema to compare layouts, then onOpen to
 * attach the handle and start invalidation tracking. The table layout is written out in the CREATE
 * TABLE, in onValidateSchema and in the SQL of ContentHistoryDao_Impl, so all three must change
 * together. clearAllTables empties the table and then compacts the file.
 */
package com.talneren.Kidkat.room;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ContentHistoryDB_Impl extends ContentHistoryDB {
  /**
   * Cached DAO; volatile so that an instance written inside the lock in getContentHistoryDao is
   * seen by the unlocked first read on other threads.
   */
  private volatile ContentHistoryDao _contentHistoryDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Delegate(1) sets schema version 1; RoomOpenHelper calls this delegate's methods while
    // creating, validating or migrating the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Content ID is the primary key and the one NOT NULL column; the other seven TEXT columns
        // accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_history` (`Content ID` TEXT NOT NULL, `Image URL` TEXT, `Release Date` TEXT, `Quality` TEXT, `Movie Name` TEXT, `Description` TEXT, `Video Type` TEXT, `Movie Type` TEXT, PRIMARY KEY(`Content ID`))");
        // Room keeps one row here, with id 42, and reads its identity_hash back when an existing
        // file is opened.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to RoomOpenHelper below; change both together
        // whenever the table layout changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e075042d75a6beb5e0c9f873c8cee0a')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only content_history; room_master_table is left in place before the mCallbacks
        // run.
        _db.execSQL("DROP TABLE IF EXISTS `content_history`");
        // Room calls dropAllTables only on a destructive migration; mCallbacks is null when the
        // builder registered no callbacks, hence the check, and each registered callback is told
        // in registration order.
        if (ContentHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = ContentHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs once, right after createAllTables on a brand-new file, not on later opens.
        if (ContentHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = ContentHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker and the callbacks, so both already see this handle.
        ContentHistoryDB_Impl.this.mDatabase = _db;
        // Sets up the InvalidationTracker on this connection so writes to content_history can be
        // reported to observers.
        ContentHistoryDB_Impl.this.internalInitInvalidationTracker(_db);
        if (ContentHistoryDB_Impl.this.mCallbacks != null) {
          final int _size = ContentHistoryDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.mCallbacks.get(_i).onOpen(_db);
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
        // Expected layout; every entry must agree with the CREATE TABLE above, or the check fails
        // and the message shows both layouts.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsContentHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        // Arguments are name, type, NOT NULL flag, position in the primary key (0 means not part
        // of it), default value and a final 1; only Content ID has true and key position 1.
        _columnsContentHistory.put("Content ID", new androidx.room.util.TableInfo.Column("Content ID", "TEXT", true, 1, null, 1));
        _columnsContentHistory.put("Image URL", new androidx.room.util.TableInfo.Column("Image URL", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Release Date", new androidx.room.util.TableInfo.Column("Release Date", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Quality", new androidx.room.util.TableInfo.Column("Quality", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Movie Name", new androidx.room.util.TableInfo.Column("Movie Name", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Description", new androidx.room.util.TableInfo.Column("Description", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Video Type", new androidx.room.util.TableInfo.Column("Video Type", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Movie Type", new androidx.room.util.TableInfo.Column("Movie Type", "TEXT", false, 0, null, 1));
        // Empty sets: the expected table has no foreign keys and no indices.
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysContentHistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesContentHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoContentHistory = new androidx.room.util.TableInfo("content_history", _columnsContentHistory, _foreignKeysContentHistory, _indicesContentHistory);
        // Reads the table's actual columns, foreign keys and indices from the open file; equals
        // then compares them with the expected TableInfo.
        final androidx.room.util.TableInfo _existingContentHistory = androidx.room.util.TableInfo.read(_db, "content_history");
        if (! _infoContentHistory.equals(_existingContentHistory)) {
          // On false, RoomOpenHelper raises an error carrying this text instead of opening the
          // file, so a layout mismatch surfaces at the first database use.
          return new RoomOpenHelper.ValidationResult(false, "content_history(com.talneren.Kidkat.models.ContentHistoryModel).\n"
                  + " Expected:\n" + _infoContentHistory + "\n"
                  + " Found:\n" + _existingContentHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9e075042d75a6beb5e0c9f873c8cee0a", "521fdddce84a0c7b80ecf703e8487fe9");
    // Wraps the RoomOpenHelper as the callback of a SupportSQLiteOpenHelper; the name comes from
    // the Room builder, which ContentHistoryManager sets to Content_DB.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory from the Room configuration builds the helper that Room uses for every later
    // connection.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete commits only if execSQL returns; on an exception setTransactionSuccessful is
      // skipped and endTransaction rolls it back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `content_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies the deletions into the main
      // database file before VACUUM shrinks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views, so content_history is the only table passed to InvalidationTracker.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "content_history");
  }

  @Override
  public ContentHistoryDao getContentHistoryDao() {
    // Double-checked lazy creation: the fast path returns without locking once the DAO exists, and
    // the repeated null test inside the lock keeps two racing threads from building two
    // ContentHistoryDao_Impl objects.
    if (_contentHistoryDao != null) {
      return _contentHistoryDao;
    } else {
      synchronized(this) {
        if(_contentHistoryDao == null) {
          _contentHistoryDao = new ContentHistoryDao_Impl(this);
        }
        return _contentHistoryDao;
      }
    }
  }
}
