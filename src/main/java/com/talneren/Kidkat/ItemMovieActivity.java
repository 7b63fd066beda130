/*
 * Shows a three-column grid of titles for the type and id from the intent and fetches further
 * pages from the content-by-type address. The scroll listener and loadPage share the page counter
 * and the loading and lastPage flags. A new page is requested only when the grid cannot scroll
 * further down, no request is in flight, and the previous response was not empty. Each response is
 * appended to the one list the adapter shows, and the empty text is visible only while that list
 * has no items.
 */
package com.talneren.Kidkat;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.talneren.Kidkat.adapter.SimpleMovieAdapter;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.RequestManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The movies and series of one genre, country or cast member (extras "type", "id" and "title"),
 * loaded page by page as the grid is scrolled to its end.
 */
public class ItemMovieActivity extends AppCompatActivity {
    private final List<SeriesItem> items = new ArrayList<>();
    private SimpleMovieAdapter adapter;
    private TextView emptyText;
    private String type, id;
    /**
     * The page number sent as "page" starts at 1 and is incremented before each later request.
     */
    private int page = 1;
    /**
     * loading blocks overlapping requests; lastPage becomes true once a page comes back empty and
     * stops further paging.
     */
    private boolean loading, lastPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dark = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(dark ? R.style.ActivityTheme_Dark : R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_movie);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SimpleMovieAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // canScrollVertically(1) is false at the bottom edge, and also when the content is
                // too short to scroll, so this runs when a scroll settles there.
                if (!view.canScrollVertically(1) && !loading && !lastPage) {
                    // Page 1 is requested from onCreate, so the first scroll to the end asks for
                    // page 2.
                    page++;
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        loading = true;
        String url = new AppSettings().getContentByTypeUrl() + "&&type=" + type + "&&id=" + id + "&&page=" + page;
        new RequestManager(this).addToQueue(new JsonArrayRequest(Request.Method.GET, url, null, response -> {
            loading = false;
            // An empty array marks the end. For example, if pages 1 and 2 have items and page 3 is
            // empty, paging stops and the items from pages 1 and 2 stay.
            lastPage = response.length() == 0;
            for (int i = 0; i < response.length(); i++) {
                JSONObject object = response.optJSONObject(i);
                SeriesItem item = new SeriesItem();
                item.setVideoId(object.optString("videos_id"));
                item.setTitle(object.optString("title"));
                item.setThumbnail(object.optString("thumbnail_url"));
                item.setType(object.optString("type"));
                items.add(item);
            }
            // The whole list is refreshed because items from every page sit in the same list.
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            // Clearing the flag on failure lets a later scroll try again.
            loading = false;
            emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }));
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
