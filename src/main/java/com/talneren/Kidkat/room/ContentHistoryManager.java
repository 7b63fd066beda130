package com.talneren.Kidkat.room;

import android.content.Context;

import androidx.room.i_2;

import com.talneren.Kidkat.model.MovieDetails;

import java.util.ArrayList;
import java.util.List;

public class ContentHistoryManager {

    ContentHistoryDB database;

    public ContentHistoryManager(Context context) {

        List<MovieDetails> contentHistoryModelList = new ArrayList<>();
        // "Content_DB" names the file on disk; changing it opens a different, empty database.
        database = i_2.a(context, ContentHistoryDB.class, "Content_DB").b();


    }

    /**
     * title becomes Content ID, so a null title makes the insert fail.
     */
    public void addContent(final String title, final String cast, final String director, final String genre, final String description, final String rating, final String duration, final String language) {

        k.a.b completableObserver;
        completableObserver = new k.a.b() {
            @Override
            public void a(k.a.i.b d) {
            }
            @Override
            public void a() {
            }
            @Override
            public void a(Throwable e) {
            }
        };

        k.a.a.a(new k.a.k.a() {
            @Override
            public void run() {
                MovieDetails contentHistoryModel = new MovieDetails();
                contentHistoryModel.setTitle(title);
                contentHistoryModel.setCast(cast);
                contentHistoryModel.setDirector(director);
                contentHistoryModel.setGenre(genre);
                contentHistoryModel.setDescription(description);
                contentHistoryModel.setRating(rating);
                contentHistoryModel.setDuration(duration);
                contentHistoryModel.setLanguage(language);
                // A repeated title overwrites the earlier row, because insert uses OR REPLACE on
                // Content ID.
                database.getContentHistoryDao().insert(contentHistoryModel);
            }
        }).a(k.a.h.b.a.a()).b(k.a.n.a.a()).a(completableObserver);
    }
}
