package com.talneren.Kidkat.room;

import androidx.room.g_2;
import androidx.room.j_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ContentHistoryDB_Impl extends ContentHistoryDB {
  private volatile ContentHistoryDao _contentHistoryDao;

  @Override
  protected h.i.a.c a(androidx.room.a configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
      @Override
      public void a(h.i.a.b _db) {
        // `Content ID` is the primary key and NOT NULL; the other seven columns accept null, so
        // only the key must be set on every row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `content_history` (`Content ID` TEXT NOT NULL, `Image URL` TEXT, `Release Date` TEXT, `Quality` TEXT, `Movie Name` TEXT, `Description` TEXT, `Video Type` TEXT, `Movie Type` TEXT, PRIMARY KEY(`Content ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must equal the first hash string passed to l_2 below; change both together
        // whenever the table layout changes.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9e075042d75a6beb5e0c9f873c8cee0a')");
      }

      @Override
      public void b(h.i.a.b _db) {
        // Drops only content_history; room_master_table is left in place before the g callbacks
        // run.
        _db.execSQL("DROP TABLE IF EXISTS `content_history`");
        if (ContentHistoryDB_Impl.this.g != null) {
          final int _size = ContentHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(h.i.a.b _db) {
        if (ContentHistoryDB_Impl.this.g != null) {
          final int _size = ContentHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(h.i.a.b _db) {
        // a_4 is assigned before a(_db) and the g callbacks, so both already see this handle.
        ContentHistoryDB_Impl.this.a_4 = _db;
        ContentHistoryDB_Impl.this.a(_db);
        if (ContentHistoryDB_Impl.this.g != null) {
          final int _size = ContentHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ContentHistoryDB_Impl.this.g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(h.i.a.b _db) {
      }

      @Override
      public void f(h.i.a.b _db) {
        androidx.room.s.c.a(_db);
      }

      @Override
      protected l_2.b g(h.i.a.b _db) {
        // Expected layout; every entry must agree with the CREATE TABLE above, or g returns false
        // and the message shows both layouts.
        final HashMap<String, androidx.room.s.e.a> _columnsContentHistory = new HashMap<String, androidx.room.s.e.a>(8);
        // Only Content ID gets true and 1, matching its NOT NULL and PRIMARY KEY; the rest get
        // false and 0.
        _columnsContentHistory.put("Content ID", new androidx.room.s.e.a("Content ID", "TEXT", true, 1, null, 1));
        _columnsContentHistory.put("Image URL", new androidx.room.s.e.a("Image URL", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Release Date", new androidx.room.s.e.a("Release Date", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Quality", new androidx.room.s.e.a("Quality", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Movie Name", new androidx.room.s.e.a("Movie Name", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Description", new androidx.room.s.e.a("Description", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Video Type", new androidx.room.s.e.a("Video Type", "TEXT", false, 0, null, 1));
        _columnsContentHistory.put("Movie Type", new androidx.room.s.e.a("Movie Type", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.s.e.b> _foreignKeysContentHistory = new HashSet<androidx.room.s.e.b>(0);
        final HashSet<androidx.room.s.e.d> _indicesContentHistory = new HashSet<androidx.room.s.e.d>(0);
        final androidx.room.s.e _infoContentHistory = new androidx.room.s.e("content_history", _columnsContentHistory, _foreignKeysContentHistory, _indicesContentHistory);
        final androidx.room.s.e _existingContentHistory = androidx.room.s.e.a(_db, "content_history");
        // A difference in columns, foreign keys or indices fails the check; both sets here are
        // empty, so the table must have none.
        if (! _infoContentHistory.equals(_existingContentHistory)) {
          return new l_2.b(false, "content_history(com.talneren.Kidkat.models.ContentHistoryModel).\n"
                  + " Expected:\n" + _infoContentHistory + "\n"
                  + " Found:\n" + _existingContentHistory);
        }
        return new l_2.b(true, null);
      }
    }, "9e075042d75a6beb5e0c9f873c8cee0a", "521fdddce84a0c7b80ecf703e8487fe9");
    final h.i.a.c.b.a _sqliteConfigBuilder = h.i.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final h.i.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final h.i.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    // No shadow tables or views, so content_history is the only table passed to g_2.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "content_history");
  }

  @Override
  public ContentHistoryDao getContentHistoryDao() {
    // Double-checked lazy init: the volatile field makes a fully built DAO visible to the unlocked
    // read, and the lock stops two threads from each building one.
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
