/*
 * Strips runs of a given character from the start and end of a string with a single regex
 * replacement.
 */
package com.talneren.Kidkat.utils;

public class StringTrimmer {

    public static String trimChar(String s, char c) {
        return trimChars(s, c, c);
    }

    public static String trimChars(String s, char c1, char c2) {
        // c1 runs are removed at the start and c2 runs at the end. For example, "//a/b//" trimmed
        // of '/' gives "a/b".
        return s.replaceAll("^[" + c1 + "]+|[" + c2 + "]+$", "");
    }

}
