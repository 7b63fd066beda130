package com.talneren.Kidkat.room;

import androidx.room.j_2;

/**
 * Abstract base; PlayerHistoryDB_Impl supplies the player_history table and its DAO.
 */
public abstract class PlayerHistoryDB extends j_2 {
    public abstract PlayerHistoryDao getPlayerHistoryDao();
}
