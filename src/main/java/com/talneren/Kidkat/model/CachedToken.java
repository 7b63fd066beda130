/*
 * Holds a token string with a long timestamp set by the caller; nothing in this class reads the
 * clock or checks for expiry.
 */
package com.talneren.Kidkat.model;

public class CachedToken {

    private String token;
    private long timestamp;

    public String getToken() {
        return token;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
