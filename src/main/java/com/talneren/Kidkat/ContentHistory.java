/*
 * Lists the titles the user has viewed, stored in a Room database named "Content_DB". onCreate
 * themes the screen, sets up the toolbar, starts an io-thread read of all rows and attaches an
 * adapter over historyItems. When the read completes, the rows are added and the adapter
 * refreshes. A tap sets the static ApiConfig.contentType and opens DetailsActivity, or sends a
 * premium user who is not logged in to LoginActivity. The clear button deletes all rows and
 * restarts the screen.
 */
package com.talneren.Kidkat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.talneren.Kidkat.adapter.GenreAdapter;
import com.talneren.Kidkat.model.MovieDetails;
import com.talneren.Kidkat.room.ContentHistoryDB;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.MyAppClass;
import com.talneren.Kidkat.utils.PrefHelper;

import java.util.ArrayList;

public class ContentHistory extends AppCompatActivity implements GenreAdapter.OnItemClickListener {

    /**
     * The list the adapter holds. It is filled only by addAll when the load completes.
     */
    private ArrayList<MovieDetails> historyItems;
    /**
     * Written on the io thread by the load and read once in onComplete.
     */
    private java.util.List<MovieDetails> loadedItems;
    private GenreAdapter adapter;
    private ContentHistoryDB database;
    private RecyclerView recyclerView;
    private Button clearButton;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Passes getDuration() as the "vType" extra and getTitle() as the "id" extra, exactly as the
     * receiving screen reads them.
     */
    private void openDetails(MovieDetails movieDetails) {

        Intent intent = new Intent(ContentHistory.this, DetailsActivity.class);
        intent.putExtra("vType", movieDetails.getDuration());
        intent.putExtra("id", movieDetails.getTitle());
        startActivity(intent);
    }

    /**
     * A premium user who is not logged in is sent to LoginActivity and nothing else happens. In
     * every other case contentType is "movie" when getLanguage() is exactly "movie" and
     * "animation" otherwise. For example, "Movie" gives "animation". Then the details open.
     */
    @Override
    public void onItemClick(int position) {

        MovieDetails movieDetails = historyItems.get(position);
        if (PrefHelper.isPremiumUser(ContentHistory.this)) {
            if (!PrefHelper.isLoggedIn(this)) {
                Intent intent = new Intent(ContentHistory.this, LoginActivity.class);
                startActivity(intent);
                return;
            } else {
                if (!movieDetails.getLanguage().equals("movie")) {
                    ApiConfig.contentType = "animation";
                } else {
                    ApiConfig.contentType = "movie";
                }
            }

        } else {
            if (!movieDetails.getLanguage().equals("movie")) {
                ApiConfig.contentType = "animation";
            } else {
                ApiConfig.contentType = "movie";
            }
        }
        openDetails(movieDetails);
    }


    @Override
    public void onBackPressed() {
        // Back opens MainActivity and finishes this screen, instead of returning to the caller.
        startActivity(new Intent(ContentHistory.this, MainActivity.class));
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = getSharedPreferences("push", Context.MODE_PRIVATE);
        boolean status = sharedPreferences.getBoolean("dark", false);

        if (status) {
            setTheme(R.style.ActivityTheme_Dark);
        } else {
            setTheme(R.style.ActivityTheme);
        }
        // The theme is set before super.onCreate, so the layout inflates with it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideos);

        clearButton = findViewById(R.id.button_clear);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        //set toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar color follows the same dark flag as the theme.
        if (!status) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.LightBlue));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.DarkBlue));
        }



        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("بازدید شده ها");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        String p = PrefHelper.getPlanName(MyAppClass.getAppContext());


        // Built without allowMainThreadQueries, so every DAO call below is wrapped to run on an io
        // thread.
        database = Room.databaseBuilder(getApplicationContext(), ContentHistoryDB.class, "Content_DB")
                .build();
        historyItems = new ArrayList<>();
        // subscribeOn(io) runs getAll off the main thread, and observeOn(mainThread) delivers
        // onComplete on the UI thread, where touching the adapter and views is allowed.
        io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                loadedItems = database.getContentHistoryDao().getAll();
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.CompletableObserver() {
            @Override
            public void onComplete() {
                // The rows read on the io thread reach the list and the views on the main thread.
                historyItems.addAll(loadedItems);
                adapter.notifyDataSetChanged();
                // When no rows were read, the empty-state layout is made visible. A list with rows
                // leaves it as it was.
                if (historyItems.size() > 0) {

                } else {

                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // A failed read leaves the list empty and shows a general error dialog.
                new DialogHelper(ContentHistory.this).showError(getString(R.string.error_general));

            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteAll, finish and the restart with getIntent() all run inside the io-thread
                // action. The restart loads the list again, and it is now empty.
                io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        database.getContentHistoryDao().deleteAll();
                        finish();
                        startActivity(getIntent());
                    }
                }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.CompletableObserver() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
                // The success dialog is shown as soon as the delete is subscribed, without waiting
                // for it to finish or checking for failure.
                DialogHelper dialogHelper = new DialogHelper(ContentHistory.this);
                dialogHelper.showSuccess("لیست بازدیدشده ها با موفقیت پاک شد");
            }
        });

        recyclerView = findViewById(R.id.myRecycler);
        // Wraps historyItems itself, so addAll followed by notifyDataSetChanged in onComplete is
        // enough to show the loaded rows.
        adapter = new GenreAdapter(getApplicationContext(), historyItems, ContentHistory.this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Reverse layout puts item 0 at the bottom. With stackFromEnd the list shows the last item
        // of historyItems at the top.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLayoutManager);


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The up arrow finishes the screen. The toolbar's own navigation listener routes
            // through onBackPressed instead.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
