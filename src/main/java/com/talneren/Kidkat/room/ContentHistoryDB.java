/*
 * Abstract Room database whose one accessor returns the ContentHistoryDao implementation.
 */
package com.talneren.Kidkat.room;

import androidx.room.RoomDatabase;

public abstract class ContentHistoryDB extends RoomDatabase {
    public abstract ContentHistoryDao getContentHistoryDao();
}
