/*
 * Implements ContentHistoryDao over the content_history table by moving MovieDetails fields into
 * and out of its eight TEXT columns. insert and deleteAll each run one statement inside their own
 * Room transaction, and getAll reads every row through a pooled query and a cursor. The
 * field-to-column mapping is positional and must agree in three places: the insert column list,
 * its bind indexes and the cursor reads in getAll. title fills the Content ID key, description
 * Image URL, genre Release Date, director Quality, cast Movie Name, rating Description, duration
 * Video Type and language Movie Type.
 */
package com.talneren.Kidkat.room;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.talneren.Kidkat.model.MovieDetails;

import java.util.ArrayList;
import java.util.List;

public final class ContentHistoryDao_Impl implements ContentHistoryDao {
  /**
   * Database shared with ContentHistoryDB_Impl; it supplies the transactions and compiles the
   * statements below.
   */
  private final RoomDatabase db;

  /**
   * Compiles the INSERT OR REPLACE once and binds each MovieDetails into it.
   */
  private final androidx.room.EntityInsertionAdapter<MovieDetails> insertAdapter;

  /**
   * Holds one compiled DELETE that deleteAll borrows with acquire and hands back with release.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public ContentHistoryDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new androidx.room.EntityInsertionAdapter<MovieDetails>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing Content ID delete the old row and write the
        // new one: inserting title "A" twice leaves one row holding the second call's values.
        return "INSERT OR REPLACE INTO `content_history` (`Content ID`,`Image URL`,`Release Date`,`Quality`,`Movie Name`,`Description`,`Video Type`,`Movie Type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MovieDetails value) {
        // Indexes 1 to 8 follow the column order of createQuery, and each null field is bound as
        // NULL; a null title goes into the NOT NULL key, which SQLite rejects, so insert throws
        // and its transaction rolls back.
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.genre == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.genre);
        }
        if (value.director == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.director);
        }
        if (value.cast == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cast);
        }
        if (value.getRating() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRating());
        }
        if (value.duration == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.duration);
        }
        if (value.language == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.language);
        }
      }
    };
    // Update adapter is created but not kept
    new androidx.room.EntityDeletionOrUpdateAdapter<MovieDetails>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `content_history` SET `Content ID` = ?,`Image URL` = ?,`Release Date` = ?,`Quality` = ?,`Movie Name` = ?,`Description` = ?,`Video Type` = ?,`Movie Type` = ? WHERE `Content ID` = ?";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MovieDetails value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.genre == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.genre);
        }
        if (value.director == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.director);
        }
        if (value.cast == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.cast);
        }
        if (value.getRating() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRating());
        }
        if (value.duration == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.duration);
        }
        if (value.language == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.language);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
      }
    };
    // No WHERE clause, so every execution empties content_history.
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM content_history";
        return query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before beginTransaction() and handed back to deleteAllStatement in finally,
    // even if the delete throws.
    db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    db.beginTransaction();
    try {
      // The count of removed rows is dropped; an empty table is not an error.
      stmt.executeUpdateDelete();
      // setTransactionSuccessful() is reached only when the delete did not throw; endTransaction() runs either way.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }

  @Override
  public void insert(MovieDetails movieDetails) {
    // Throws if this blocking call is made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // setTransactionSuccessful() runs only if the write returned normally; endTransaction() always runs.
      insertAdapter.insert(movieDetails);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<MovieDetails> getAll() {
    // No ORDER BY, so the list follows whatever order SQLite returns the rows in.
    final String _sql = "SELECT * from content_history";
    // Borrows a pooled query with 0 bind arguments; the finally block closes the cursor and then
    // releases the query back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfContentId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Content ID");
      final int _cursorIndexOfImageURL = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Image URL");
      final int _cursorIndexOfReleaseDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Release Date");
      final int _cursorIndexOfQuality = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Quality");
      final int _cursorIndexOfMovieName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Movie Name");
      final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
      final int _cursorIndexOfVideoType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Video Type");
      final int _cursorIndexOfMovieType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "Movie Type");
      // Presized from the row count; an empty table yields an empty list, never null.
      final List<MovieDetails> _result = new ArrayList<MovieDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MovieDetails _item;
        _item = new MovieDetails();
        final String _tmpContentId;
        // Each read mirrors the bind order of insert, so a record round-trips: title "A" with
        // description "B" is stored as Content ID "A" and Image URL "B" and comes back as title
        // "A", description "B"; NULL columns come back as null fields.
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        _item.setTitle(_tmpContentId);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        _item.setDescription(_tmpImageURL);
        final String _tmpReleaseDate;
        _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.genre = _tmpReleaseDate;
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.director = _tmpQuality;
        final String _tmpMovieName;
        _tmpMovieName = _cursor.getString(_cursorIndexOfMovieName);
        _item.cast = _tmpMovieName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setRating(_tmpDescription);
        final String _tmpVideoType;
        _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.duration = _tmpVideoType;
        final String _tmpMovieType;
        _tmpMovieType = _cursor.getString(_cursorIndexOfMovieType);
        _item.language = _tmpMovieType;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
