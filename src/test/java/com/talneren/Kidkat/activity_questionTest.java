/*
 * Checks that the question screen refuses an empty or a wrong answer: each case types text into
 * the answer field and presses submit, then expects a toast and no started activity, and for a
 * wrong answer also expects the stored flag to stay false.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class activity_questionTest {

    /**
     * Builds a fresh activity on each call, so the started intents checked afterwards belong to
     * this activity alone.
     */
    private static activity_question answer(String text) {
        activity_question a = Robolectric.buildActivity(activity_question.class).setup().get();
        ((EditText) a.findViewById(R.id.answerInput)).setText(text);
        a.findViewById(R.id.submitButton).performClick();
        return a;
    }

    /**
     * Reads the boolean the screen keeps in the push preferences; an absent key reads as false.
     */
    private static boolean answered(activity_question a) {
        return a.getSharedPreferences("push", 0).getBoolean("avalinejra", false);
    }

    @Test
    public void emptyAnswerIsAskedFor() {
        activity_question a = answer("");
        assertEquals("لطفا پاسخ را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void wrongAnswerIsRefused() {
        activity_question a = answer("مشهد");
        assertEquals("پاسخ شما اشتباه می باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(answered(a));
    }
}
