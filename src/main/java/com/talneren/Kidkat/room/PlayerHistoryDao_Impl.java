/*
 * Implements PlayerHistoryDao over player_history, storing each CachedToken's token in MediaID and
 * its timestamp in MediaPosition. insert and update each run one compiled statement inside their
 * own Room transaction, and getById reads at most one row through a pooled query.
 */
package com.talneren.Kidkat.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.talneren.Kidkat.model.CachedToken;

public final class PlayerHistoryDao_Impl implements PlayerHistoryDao {
  private final RoomDatabase db;

  private final androidx.room.EntityInsertionAdapter<CachedToken> insertAdapter;

  private final androidx.room.EntityDeletionOrUpdateAdapter<CachedToken> updateAdapter;

  public PlayerHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    // OR REPLACE turns a second insert for the same token into an overwrite: inserting ("m1", 100)
    // then ("m1", 250) leaves one row with 250.
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<CachedToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `player_history` (`MediaID`,`MediaPosition`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CachedToken value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        // Bound with bindLong and no null branch, matching the NOT NULL INTEGER column.
        stmt.bindLong(2, value.getTimestamp());
      }
    };
    // The token is bound twice, into SET and WHERE, so the key never changes; with no row for that
    // token zero rows change and no error is raised, while OR ABORT aborts the statement on a
    // constraint conflict.
    this.updateAdapter = new androidx.room.EntityDeletionOrUpdateAdapter<CachedToken>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `player_history` SET `MediaID` = ?,`MediaPosition` = ? WHERE `MediaID` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, CachedToken value) {
        if (value.getToken() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getToken());
        }
        stmt.bindLong(2, value.getTimestamp());
        if (value.getToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getToken());
        }
      }
    };
    // Delete statement is created but not kept
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM player_history";
        return query;
      }
    };
  }

  @Override
  public void insert(CachedToken cachedToken) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(cachedToken);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(CachedToken cachedToken) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      updateAdapter.handle(cachedToken);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public CachedToken getById(String id) {
    final String _sql = "SELECT * from player_history where MediaID=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and MediaID=NULL is never true in SQL, so the lookup then returns
    // null.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfToken = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MediaID");
      final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "MediaPosition");
      final CachedToken _result;
      // MediaID is the key, so at most one row matches; no row gives null.
      if(_cursor.moveToFirst()) {
        _result = new CachedToken();
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _result.setToken(_tmpToken);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // On every path the cursor is closed before the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }
}
