/*
 * Lists the replies to the comment whose id comes in the intent, and lets a signed-in user add
 * one. loadReplies fetches the JSON array for that id and rebuilds the list shown by
 * CommentAdapter. postReply sends the text with the stored user id; on "success" it clears the box
 * and calls loadReplies again so the new reply appears. Each reply is held in a StreamInfo whose
 * fields are reused: server holds the user name, link the avatar address, format the text and
 * label the reply id.
 */
package com.talneren.Kidkat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.talneren.Kidkat.adapter.CommentAdapter;
import com.talneren.Kidkat.model.StreamInfo;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The replies to one comment (extra "id") and a box to add one. Replying needs a signed-in user.
 */
public class ReplyActivity extends AppCompatActivity {
    private final List<StreamInfo> replies = new ArrayList<>();
    private CommentAdapter adapter;
    private EditText replyInput;
    /**
     * This is the parent comment's id, sent as "id" when loading and as "comments_id" when
     * posting.
     */
    private String commentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dark = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(dark ? R.style.ActivityTheme_Dark : R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        commentId = getIntent().getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("پاسخ ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView recyclerView = findViewById(R.id.reply_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(this, replies);
        recyclerView.setAdapter(adapter);
        replyInput = findViewById(R.id.reply_input);
        Button replyButton = findViewById(R.id.reply_button);
        replyButton.setOnClickListener(v -> postReply());
        // This is the first load; later loads happen only after a successful post.
        loadReplies();
    }

    private void loadReplies() {
        String url = new AppSettings().getRepliesUrl() + "&&id=" + commentId;
        new RequestManager(this).addToQueue(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            // Clearing first makes each load a full replacement, so reloading after a post does
            // not duplicate rows.
            replies.clear();
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.optJSONObject(i);
                StreamInfo reply = new StreamInfo();
                reply.setServer(object.optString("user_name"));
                reply.setLink(object.optString("user_img_url"));
                reply.setFormat(object.optString("comments"));
                reply.setLabel(object.optString("comments_id"));
                replies.add(reply);
            }
            adapter.notifyDataSetChanged();
        }, error -> new DialogHelper(this).showError(getString(R.string.request_failed))));
    }

    private void postReply() {
        // Signed-in means the "status" flag that sign-in sets in the "user" preferences. Without
        // it, the sign-in screen opens on top, this screen stays underneath, and an error dialog
        // is shown.
        if (!getSharedPreferences("user", MODE_PRIVATE).getBoolean("status", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            new DialogHelper(this).showError(getString(R.string.vld_login));
            return;
        }
        String text = replyInput.getText().toString().trim();
        // Text that is empty after trimming is refused.
        if (text.isEmpty()) {
            new DialogHelper(this).showError(getString(R.string.vld_comment));
            return;
        }
        // The user id falls back to "0" when none is stored. The reply text is URL-encoded so
        // spaces and non-Latin letters survive in the query string.
        String url = new AppSettings().getAddReplyUrl() + "&&comments_id=" + commentId
                + "&&user_id=" + getSharedPreferences("user", MODE_PRIVATE).getString("id", "0")
                + "&&comment=" + Uri.encode(text);
        new RequestManager(this).addToQueue(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            // On success the input is cleared and the whole list is fetched again; the reply is
            // not added to the list locally.
            if ("success".equals(response.optString("status"))) {
                replyInput.setText("");
                loadReplies();
            } else {
                // The failure text comes from the server's "message" field; if that field is
                // missing, an empty string is shown.
                new DialogHelper(this).showError(response.optString("message"));
            }
        }, error -> new DialogHelper(this).showError(getString(R.string.request_failed))));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
