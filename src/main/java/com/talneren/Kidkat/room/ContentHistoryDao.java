/*
 * Declares deleting, inserting and listing all stored MovieDetails records; ContentHistoryDao_Impl
 * implements it.
 */
package com.talneren.Kidkat.room;

import com.talneren.Kidkat.model.MovieDetails;

import java.util.List;

public interface ContentHistoryDao {
    void deleteAll();

    void insert(MovieDetails movieDetails);

    List<MovieDetails> getAll();
}
