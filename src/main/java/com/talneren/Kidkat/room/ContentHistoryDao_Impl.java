package com.talneren.Kidkat.room;

import android.database.Cursor;

import androidx.room.j_2;
import androidx.room.m_2;
import androidx.room.p_2;

import com.talneren.Kidkat.model.MovieDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds MovieDetails fields by position; bind index N feeds the Nth column named in each SQL
 * string.
 */
public final class ContentHistoryDao_Impl implements ContentHistoryDao {
  private final j_2 db;

  private final androidx.room.c<MovieDetails> insertAdapter;

  private final p_2 deleteAllStatement;

  public ContentHistoryDao_Impl(j_2 __db) {
    this.db = __db;
    this.insertAdapter = new androidx.room.c<MovieDetails>(__db) {
      @Override
      public String c() {
        // OR REPLACE: a row whose Content ID already exists is replaced, not rejected, so insert
        // also acts as an overwrite.
        return "INSERT OR REPLACE INTO `content_history` (`Content ID`,`Image URL`,`Release Date`,`Quality`,`Movie Name`,`Description`,`Video Type`,`Movie Type`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void a(h.i.a.f stmt, MovieDetails value) {
        // Content ID takes getTitle; a null title binds NULL into a NOT NULL key, and SQLite
        // aborts the insert.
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
        if (value.releaseDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.releaseDate);
        }
        if (value.quality == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.quality);
        }
        if (value.movieName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.movieName);
        }
        if (value.descriptionText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.descriptionText);
        }
        if (value.videoType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.videoType);
        }
        if (value.movieType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.movieType);
        }
      }
    };
    // Update adapter is created but not kept
    new androidx.room.b<MovieDetails>(__db) {
      @Override
      public String c() {
        // Position 9 feeds the WHERE clause and repeats the value of position 1, so the row is
        // matched by its current key.
        return "UPDATE OR ABORT `content_history` SET `Content ID` = ?,`Image URL` = ?,`Release Date` = ?,`Quality` = ?,`Movie Name` = ?,`Description` = ?,`Video Type` = ?,`Movie Type` = ? WHERE `Content ID` = ?";
      }

      @Override
      public void a(h.i.a.f stmt, MovieDetails value) {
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
        if (value.releaseDate == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.releaseDate);
        }
        if (value.quality == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.quality);
        }
        if (value.movieName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.movieName);
        }
        if (value.descriptionText == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.descriptionText);
        }
        if (value.videoType == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.videoType);
        }
        if (value.movieType == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.movieType);
        }
        if (value.getTitle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTitle());
        }
      }
    };
    this.deleteAllStatement = new p_2(__db) {
      @Override
      public String c() {
        // No WHERE clause: every row is removed.
        final String query = "DELETE FROM content_history";
        return query;
      }
    };
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before db.c() and handed back to deleteAllStatement in finally,
    // even if the delete throws.
    db.b();
    final h.i.a.f stmt = deleteAllStatement.a();
    db.c();
    try {
      stmt.executeUpdateDelete();
      // db.k() is reached only when the delete did not throw; db.e() runs either way.
      db.k();
    } finally {
      db.e();
      deleteAllStatement.a(stmt);
    }
  }

  @Override
  public void insert(MovieDetails channel) {
    db.b();
    db.c();
    try {
      // db.k() runs only if the write returned normally; db.e() always runs.
      insertAdapter.a(channel);
      db.k();
    } finally {
      db.e();
    }
  }

  @Override
  public List<MovieDetails> getAll() {
    final String _sql = "SELECT * from content_history";
    // The query has no bind arguments, hence 0.
    final m_2 _statement = m_2.b(_sql, 0);
    db.b();
    final Cursor _cursor = androidx.room.s.c.a(db, _statement, false, null);
    try {
      final int _cursorIndexOfContentId = androidx.room.s.b.a(_cursor, "Content ID");
      final int _cursorIndexOfImageURL = androidx.room.s.b.a(_cursor, "Image URL");
      final int _cursorIndexOfReleaseDate = androidx.room.s.b.a(_cursor, "Release Date");
      final int _cursorIndexOfQuality = androidx.room.s.b.a(_cursor, "Quality");
      final int _cursorIndexOfMovieName = androidx.room.s.b.a(_cursor, "Movie Name");
      final int _cursorIndexOfDescription = androidx.room.s.b.a(_cursor, "Description");
      final int _cursorIndexOfVideoType = androidx.room.s.b.a(_cursor, "Video Type");
      final int _cursorIndexOfMovieType = androidx.room.s.b.a(_cursor, "Movie Type");
      // Capacity comes from getCount; an empty table yields an empty list, never null.
      final List<MovieDetails> _result = new ArrayList<MovieDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MovieDetails _item;
        _item = new MovieDetails();
        final String _tmpContentId;
        _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        // Reads mirror the insert binds: Content ID goes back to title and Image URL to
        // description, so values round-trip unchanged.
        _item.setTitle(_tmpContentId);
        final String _tmpImageURL;
        _tmpImageURL = _cursor.getString(_cursorIndexOfImageURL);
        _item.setDescription(_tmpImageURL);
        final String _tmpReleaseDate;
        _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        _item.releaseDate = _tmpReleaseDate;
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        _item.quality = _tmpQuality;
        final String _tmpMovieName;
        _tmpMovieName = _cursor.getString(_cursorIndexOfMovieName);
        _item.movieName = _tmpMovieName;
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.descriptionText = _tmpDescription;
        final String _tmpVideoType;
        _tmpVideoType = _cursor.getString(_cursorIndexOfVideoType);
        _item.videoType = _tmpVideoType;
        final String _tmpMovieType;
        _tmpMovieType = _cursor.getString(_cursorIndexOfMovieType);
        _item.movieType = _tmpMovieType;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both released even when a column read throws.
      _cursor.close();
      _statement.b();
    }
  }
}
