package com.talneren.Kidkat.utils;

/**
 * Checks the session key of the server config; it is a dated key of the same form as the ads key.
 */
public class SessionHelper {
    public static Boolean isSessionValid(String sessionKey) {
        return KeyValidator.isKeyValid(sessionKey);
    }
}
