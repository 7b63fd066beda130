/*
 * Builds the Room database for media positions and writes to it off the caller's thread.
 * savePosition inserts or overwrites the row for a media id, while updatePosition changes only a
 * row that already exists. Both wrap the id and position in a CachedToken and run the DAO call on
 * an RxJava IO thread, returning before the write happens.
 */
package com.talneren.Kidkat.room;

import android.content.Context;

import androidx.room.Room;

import com.talneren.Kidkat.model.CachedToken;

import java.util.ArrayList;
import java.util.List;

public class PlayerHistoryManager {

    PlayerHistoryDB database;

    public PlayerHistoryManager(Context context) {

        List<CachedToken> catList = new ArrayList<>();
        // Room finds PlayerHistoryDB_Impl from the class and uses Player_DB as the file name;
        // opening waits for the first DAO call.
        database = Room.databaseBuilder(context, PlayerHistoryDB.class, "Player_DB").build();


    }

    public void savePosition(final String mediaId, final long position) {

        final io.reactivex.CompletableObserver completableObserver;
        // Empty callbacks: completion and any exception from the write are not passed back.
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
                CachedToken contentHistoryModel = new CachedToken();
                contentHistoryModel.setToken(mediaId);
                contentHistoryModel.setTimestamp(position);
                database.getPlayerHistoryDao().insert(contentHistoryModel);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(completableObserver);
    }

    /**
     * After savePosition("m1", 100), updatePosition("m1", 250) leaves 250, while
     * updatePosition("m2", 5) with no m2 row changes nothing; calls run as separate IO tasks, so
     * their writes are not ordered against each other.
     */
    public void updatePosition(final String mediaId, final long position) {

        final io.reactivex.CompletableObserver completableObserver;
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

        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                CachedToken contentHistoryModel = new CachedToken();
                contentHistoryModel.setToken(mediaId);
                contentHistoryModel.setTimestamp(position);
                database.getPlayerHistoryDao().update(contentHistoryModel);
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(completableObserver);
    }
}
