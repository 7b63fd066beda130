package com.talneren.Kidkat.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stand-in server sends no keys, so only the rejecting branches are checked. */
@RunWith(RobolectricTestRunner.class)
public class KeyValidatorTest {

    @Test
    public void keysThatAreMissingShortOrUndecryptableAreRejected() {
        assertFalse(KeyValidator.isKeyValid(null));
        assertFalse(KeyValidator.isKeyValid(""));
        assertFalse(KeyValidator.isKeyValid("abQUJDREVGR0hJSktMTU5PUA==xyz"));
        assertFalse(SessionHelper.isSessionValid(""));
    }
}
