/*
 * Tests ItemMovieActivity, built from an intent carrying the type, id and title extras that the
 * list cards send. One test pages through a genre and opens a title from the second page, and the
 * other checks the message for an empty result.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The titles of one genre, country or cast member, as the cards of the lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ItemMovieActivityTest {

    /**
     * TestServer.use() runs before the activity is built, so its first request already goes where
     * the server is.
     */
    private AppCompatActivity open(String type, String id, String title) {
        TestServer.use();
        Intent intent = new Intent().putExtra("type", type).putExtra("id", id).putExtra("title", title);
        return Robolectric.buildActivity(ItemMovieActivity.class, intent).setup().get();
    }

    /**
     * The first page must hold at least five items. Scrolling to the end must bring the count to
     * exactly seven, and item 6, which is on the later page, opens series "25".
     */
    @Test
    public void pagesThroughAGenreAndOpensATitle() {
        AppCompatActivity activity = open("genre", "1", "ماجراجویی");
        assertEquals("ماجراجویی", activity.getSupportActionBar().getTitle().toString());
        RecyclerView grid = list(activity.getWindow().getDecorView(), R.id.recycler_view, 5);
        assertEquals("ماجرای جنگل", text(row(grid, 0), R.id.textview_movie_title));
        scrollToEnd(grid);
        TestServer.waitFor(() -> grid.getAdapter().getItemCount() == 7);
        tap(row(grid, 6));
        Intent intent = started();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("tvseries", intent.getStringExtra("vType"));
        assertEquals("25", intent.getStringExtra("id"));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    /**
     * Star "99" returns no titles, so the test waits for empty_text to show.
     */
    @Test
    public void anEmptyListShowsTheMessage() {
        AppCompatActivity activity = open("star", "99", "کسی");
        View empty = activity.findViewById(R.id.empty_text);
        TestServer.waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }
}
