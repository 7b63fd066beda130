/*
 * Builds the Room database for content history and saves records to it without blocking the
 * caller. addContent packs its eight strings into a MovieDetails and runs the DAO insert on an
 * RxJava IO thread, returning before the row is written.
 */
package com.talneren.Kidkat.room;

import android.content.Context;

import androidx.room.Room;

import com.talneren.Kidkat.model.MovieDetails;

import java.util.ArrayList;
import java.util.List;

public class ContentHistoryManager {

    ContentHistoryDB database;

    public ContentHistoryManager(Context context) {

        List<MovieDetails> contentHistoryModelList = new ArrayList<>();
        // Room finds ContentHistoryDB_Impl from the class and names the file Content_DB; the file
        // is opened at the first DAO call, not here.
        database = Room.databaseBuilder(context, ContentHistoryDB.class, "Content_DB").build();


    }

    public void addContent(final String title, final String cast, final String director, final String genre, final String description, final String rating, final String duration, final String language) {

        io.reactivex.CompletableObserver completableObserver;
        // All three callbacks are empty, so completion and any exception from the insert are not
        // passed back to the caller.
        completableObserver = new io.reactivex.CompletableObserver() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
            }
            @Override
            public void onComplete() {
            }
            @Override
            public void onError(Throwable e) {
            }
        };

        // subscribeOn runs the action on the IO scheduler, off Room's main-thread check; observeOn
        // moves only the empty callbacks to the main thread.
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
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
                // Calls may run on different IO threads, so of two same-title calls the row left
                // is from whichever insert finishes last.
                database.getContentHistoryDao().insert(contentHistoryModel);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(completableObserver);
    }
}
