/*
 * Declares lookup by id, update and insert of CachedToken rows; PlayerHistoryDao_Impl implements
 * it.
 */
package com.talneren.Kidkat.room;

import com.talneren.Kidkat.model.CachedToken;

public interface PlayerHistoryDao {
    CachedToken getById(String id);

    void update(CachedToken cachedToken);

    void insert(CachedToken cachedToken);
}
