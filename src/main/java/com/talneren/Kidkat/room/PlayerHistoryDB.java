/*
 * Abstract Room database whose one accessor returns the PlayerHistoryDao implementation.
 */
package com.talneren.Kidkat.room;

import androidx.room.RoomDatabase;

public abstract class PlayerHistoryDB extends RoomDatabase {
    public abstract PlayerHistoryDao getPlayerHistoryDao();
}
