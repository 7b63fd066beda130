package com.talneren.Kidkat.room;

import android.content.Context;

import androidx.room.i_2;

import com.talneren.Kidkat.model.CachedToken;

import java.util.ArrayList;
import java.util.List;

public class PlayerHistoryManager {

    PlayerHistoryDB database;

    public PlayerHistoryManager(Context context) {

        List<CachedToken> catList = new ArrayList<>();
        // "Player_DB" is a file separate from Content_DB; renaming it starts from an empty table.
        database = i_2.a(context, PlayerHistoryDB.class, "Player_DB").b();


    }

    /**
     * Uses insert with OR REPLACE, so this also overwrites any position already saved for mediaId.
     */
    public void savePosition(final String mediaId, final long position) {

        final k.a.b completableObserver;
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
                CachedToken contentHistoryModel = new CachedToken();
                contentHistoryModel.setToken(mediaId);
                contentHistoryModel.setTimestamp(position);
                database.getPlayerHistoryDao().insert(contentHistoryModel);
            }
        }).a(k.a.h.b.a.a()).b(k.a.n.a.a()).a(completableObserver);
    }

    /**
     * Uses update, which changes only an existing row; if mediaId has no row, nothing is saved,
     * unlike savePosition.
     */
    public void updatePosition(final String mediaId, final long position) {

        final k.a.b completableObserver;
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
                CachedToken contentHistoryModel = new CachedToken();
                contentHistoryModel.setToken(mediaId);
                contentHistoryModel.setTimestamp(position);
                // A null mediaId matches no row in the WHERE clause, so the update changes
                // nothing.
                database.getPlayerHistoryDao().update(contentHistoryModel);
            }
        }).a(k.a.h.b.a.a()).b(k.a.n.a.a()).a(completableObserver);
    }
}
