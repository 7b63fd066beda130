package com.talneren.Kidkat.room;

import androidx.room.j_2;

/**
 * Abstract base; ContentHistoryDB_Impl supplies the content_history table and its DAO.
 */
public abstract class ContentHistoryDB extends j_2 {
    public abstract ContentHistoryDao getContentHistoryDao();
}
