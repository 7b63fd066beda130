package com.talneren.Kidkat.room;

import androidx.room.g_2;
import androidx.room.j_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PlayerHistoryDB_Impl extends PlayerHistoryDB {
  private volatile PlayerHistoryDao _playerHistoryDao;

  @Override
  protected h.i.a.c a(androidx.room.a configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
      @Override
      public void a(h.i.a.b _db) {
        // MediaID is the key; MediaPosition is NOT NULL, so every row carries a position.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `player_history` (`MediaID` TEXT NOT NULL, `MediaPosition` INTEGER NOT NULL, PRIMARY KEY(`MediaID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Must equal the first hash string passed to l_2 below; change both with the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4db84ff9f5ead3ed56fe867a2fd764ed')");
      }

      @Override
      public void b(h.i.a.b _db) {
        // Drops only player_history; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `player_history`");
        if (PlayerHistoryDB_Impl.this.g != null) {
          final int _size = PlayerHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(h.i.a.b _db) {
        if (PlayerHistoryDB_Impl.this.g != null) {
          final int _size = PlayerHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(h.i.a.b _db) {
        // a_4 is set before a(_db) and the g callbacks run.
        PlayerHistoryDB_Impl.this.a_4 = _db;
        PlayerHistoryDB_Impl.this.a(_db);
        if (PlayerHistoryDB_Impl.this.g != null) {
          final int _size = PlayerHistoryDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            PlayerHistoryDB_Impl.this.g.get(_i).c(_db);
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
        // Both columns get true, matching NOT NULL; MediaID alone gets key position 1. Must agree
        // with the CREATE TABLE, or g returns false.
        final HashMap<String, androidx.room.s.e.a> _columnsPlayerHistory = new HashMap<String, androidx.room.s.e.a>(2);
        _columnsPlayerHistory.put("MediaID", new androidx.room.s.e.a("MediaID", "TEXT", true, 1, null, 1));
        _columnsPlayerHistory.put("MediaPosition", new androidx.room.s.e.a("MediaPosition", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.e.b> _foreignKeysPlayerHistory = new HashSet<androidx.room.s.e.b>(0);
        final HashSet<androidx.room.s.e.d> _indicesPlayerHistory = new HashSet<androidx.room.s.e.d>(0);
        final androidx.room.s.e _infoPlayerHistory = new androidx.room.s.e("player_history", _columnsPlayerHistory, _foreignKeysPlayerHistory, _indicesPlayerHistory);
        final androidx.room.s.e _existingPlayerHistory = androidx.room.s.e.a(_db, "player_history");
        // No foreign keys or indices are expected, so an existing index on the table fails this
        // check.
        if (! _infoPlayerHistory.equals(_existingPlayerHistory)) {
          return new l_2.b(false, "player_history(com.talneren.Kidkat.models.PlayerHistoryModel).\n"
                  + " Expected:\n" + _infoPlayerHistory + "\n"
                  + " Found:\n" + _existingPlayerHistory);
        }
        return new l_2.b(true, null);
      }
    }, "4db84ff9f5ead3ed56fe867a2fd764ed", "160ac428201c347ebc1d1fb8af5423b0");
    final h.i.a.c.b.a _sqliteConfigBuilder = h.i.a.c.b.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final h.i.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final h.i.a.c _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "player_history");
  }

  @Override
  public PlayerHistoryDao getPlayerHistoryDao() {
    // Double-checked lazy init on a volatile field; the lock ensures only one DAO is built.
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
