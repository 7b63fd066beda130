/*
 * Exercises the reply screen for one comment. open starts it with the comment id as the id extra
 * and waits until at least one reply has loaded from the test server. One test posts a reply as a
 * signed-in user and checks the list, the server's stored comments and the cleared input. The
 * other shows that a reply first demands login and then non-empty text, each refusal shown in a
 * dialog.
 */
package com.talneren.Kidkat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReplyActivityTest {

    private static ReplyActivity open(String commentId) {
        TestServer.use();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("id", commentId);
        ReplyActivity activity = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        RecyclerView replies = activity.findViewById(R.id.reply_recycler);
        // Waiting on the adapter count covers the network round trip; later row lookups rely on
        // this first load being done.
        TestServer.waitFor(() -> replies.getAdapter().getItemCount() > 0);
        return activity;
    }

    private static String message() {
        // Reads the newest dialog's standard message view, so it must only be called after a
        // dialog has been shown.
        TextView text = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return text.getText().toString();
    }

    @Test
    public void repliesAreListedAndANewOneIsPosted() {
        DetailsScreen.login("1");
        ReplyActivity a = open("1");
        RecyclerView replies = a.findViewById(R.id.reply_recycler);
        assertEquals("موافقم", DetailsScreen.text(DetailsScreen.row(replies, 0), R.id.message));
        int before = replies.getAdapter().getItemCount();

        ((EditText) a.findViewById(R.id.reply_input)).setText("من هم");
        a.findViewById(R.id.reply_button).performClick();
        // before is read ahead of the click, so one more row means the posted reply was added; for
        // example, 3 rows become 4.
        TestServer.waitFor(() -> replies.getAdapter().getItemCount() == before + 1);
        assertTrue(TestServer.get().comments("1").contains("من هم"));
        assertEquals("", ((EditText) a.findViewById(R.id.reply_input)).getText().toString());
    }

    @Test
    public void replyNeedsLoginAndText() {
        ReplyActivity a = open("1");
        a.findViewById(R.id.reply_button).performClick();
        // Without login the click both starts the login screen and shows a message.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(a.getString(R.string.vld_login), message());

        DetailsScreen.login("1");
        a.findViewById(R.id.reply_button).performClick();
        // Once logged in, the empty input gives the comment-required message instead.
        assertEquals(a.getString(R.string.vld_comment), message());
    }
}
