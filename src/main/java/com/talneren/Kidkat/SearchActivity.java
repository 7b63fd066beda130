/*
 * Searches titles through the Retrofit SearchService and shows two horizontal lists: movies
 * followed by series in one, live channels in the other. Each successful search replaces both
 * lists, and the empty text shows only when all three groups come back empty. Tapping a movie or
 * series opens the details screen with its type and id. On start, an image banner from the stored
 * config may appear above the results, but only for users whose account is not active.
 */
package com.talneren.Kidkat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.adapter.ReviewAdapter;
import com.talneren.Kidkat.adapter.TvShowAdapter;
import com.talneren.Kidkat.model2.LiveChannel;
import com.talneren.Kidkat.network.ApiClientFactory;
import com.talneren.Kidkat.network.api.SearchService;
import com.talneren.Kidkat.network.model.SearchResult;
import com.talneren.Kidkat.network.model.VideoItem;
import com.squareup.picasso.Picasso;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches the catalogue by title: movies and series in one list, live channels in another. A tap
 * opens the details screen. The search banner of the config shows above the results.
 */
public class SearchActivity extends AppCompatActivity {
    private EditText queryField;
    private TextView emptyText;
    /**
     * Movies and series share this list and its adapter, with movies placed first in each result.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    private final List<LiveChannel> channels = new ArrayList<>();
    private ReviewAdapter videoAdapter;
    private TvShowAdapter channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean dark = getSharedPreferences("push", MODE_PRIVATE).getBoolean("dark", false);
        setTheme(dark ? R.style.ActivityTheme_Dark : R.style.ActivityTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("جستجو");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        queryField = findViewById(R.id.search_field);
        emptyText = findViewById(R.id.empty_text);
        findViewById(R.id.search_button).setOnClickListener(v -> search());

        RecyclerView videoList = findViewById(R.id.video_results);
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new ReviewAdapter(videos, this);
        // The extras are "vType" and "id", the same pair the push-notification handler passes to
        // the details screen.
        videoAdapter.setOnReviewClickListener(video -> {
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("vType", video.getType());
            intent.putExtra("id", video.getVideoId());
            startActivity(intent);
        });
        videoList.setAdapter(videoAdapter);

        RecyclerView channelList = findViewById(R.id.channel_results);
        channelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        channelAdapter = new TvShowAdapter(this, channels);
        channelList.setAdapter(channelAdapter);
        // The banner is set up once when the screen is created, separately from any search.
        showBanner();
    }

    /** The config's search banner, "image#width#height#link", for users without an active plan. */
    private void showBanner() {
        View container = findViewById(R.id.adContainer);
        // The banner is skipped unless the enabled flag is exactly "1" and the account is not
        // active; in that case the container keeps the visibility set in the layout.
        if (!PrefHelper.getMyBannerSearchEnabled(this).equals("1") || PrefHelper.isAccountActive(this)) {
            return;
        }
        try {
            // The data is split on "#" into image address, width, height and link; for example
            // "a#300#100#b" gives a 300 by 100 image. A missing size part or a non-numeric size
            // throws, and the catch below handles it.
            final String[] parts = PrefHelper.getMyBannerSearchData(this).split("#");
            ImageView image = findViewById(R.id.adImage);
            Picasso.get().load(parts[0]).into(image);
            // The sizes are raw pixel values written straight into the layout params; they apply
            // at the next layout pass, which the visibility change below triggers.
            image.getLayoutParams().width = Integer.parseInt(parts[1]);
            image.getLayoutParams().height = Integer.parseInt(parts[2]);
            container.setVisibility(View.VISIBLE);
            // The link, parts[3], is read only when the banner is tapped.
            image.setOnClickListener(v -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parts[3]));
                // Chrome is tried first. If it is not installed, the package restriction is
                // removed and a chooser lets the user pick any browser.
                intent.setPackage("com.android.chrome");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    intent.setPackage(null);
                    startActivity(Intent.createChooser(intent, "Select Browser"));
                }
            });
        } catch (RuntimeException e) {
            // Any runtime error while building the banner, such as a bad part count or a
            // non-numeric size, hides the container.
            container.setVisibility(View.GONE);
        }
    }

    private void search() {
        String query = queryField.getText().toString().trim();
        // An empty query shows a message instead of starting a search.
        if (query.isEmpty()) {
            new DialogHelper(this).showMessage("عبارتی برای جستجو وارد کنید");
            return;
        }
        ApiClientFactory.getClient().create(SearchService.class)
                .search(ApiConfig.getSecretKey(), query)
                .enqueue(new Callback<SearchResult>() {
                    @Override
                    public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                        SearchResult result = response.body();
                        // A non-200 status or an empty body counts as failure and leaves the
                        // previous results on screen.
                        if (response.code() != 200 || result == null) {
                            new DialogHelper(SearchActivity.this).showError(getString(R.string.request_failed));
                            return;
                        }
                        // Both lists are cleared before refilling, so results from different
                        // searches never mix.
                        videos.clear();
                        videos.addAll(result.getMovie());
                        videos.addAll(result.getTvseries());
                        channels.clear();
                        channels.addAll(result.getTvChannels());
                        videoAdapter.notifyDataSetChanged();
                        channelAdapter.notifyDataSetChanged();
                        // The empty text shows only when both lists are empty; for example, a
                        // query that matches one channel and no videos hides it.
                        emptyText.setVisibility(videos.isEmpty() && channels.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<SearchResult> call, Throwable t) {
                        // Retrofit calls onFailure for network and conversion errors; the lists
                        // keep their earlier contents.
                        new DialogHelper(SearchActivity.this).showError(getString(R.string.connection_error));
                    }
                });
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
