/*
 * Exercises the movie cards of the second main tab under Robolectric: a tap opens a details screen
 * chosen by ApiConfig.secondCode, and a long press opens a summary dialog with share, watch and
 * download buttons. Each test first loads the cards through movies, then taps or long-presses a
 * row and inspects the started intent or the shown dialog. ApiConfig.secondCode and
 * DetailsActivity2.activeInstance are static, so reset restores them after each test to keep one
 * test's setting from steering the next. A stored session flag of false is expected to block every
 * opening route.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.ListScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talneren.Kidkat.adapter.MovieCardAdapter;
import com.talneren.Kidkat.model.SeriesItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pl.pawelkleczkowski.customgauge.CustomGauge;

/** The movie cards of the movies and TV-series tabs: tap, long-press dialog and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MovieCardAdapterTest {

    @After
    public void reset() {
        // Statics outlive a single test in the same run, so without restoring "2" a test that set
        // "1" would make later taps open DetailsActivity2.
        ApiConfig.secondCode = "2";
        DetailsActivity2.activeInstance = null;
    }

    private RecyclerView movies() {
        // Index 1 is the movies tab; 5 matches the first page's card count checked in the movies
        // tab test.
        return list(tab(main(), 1).getView(), R.id.recycler_view, 5);
    }

    @Test
    public void tapClosesTheOpenDetailsAndOpensTheMovie() {
        RecyclerView list = movies();
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering a plain activity as the open details screen lets the test check that a tap
        // finishes it before the new one opens.
        DetailsActivity2.activeInstance = open;
        tap(row(list, 2));
        Intent intent = started();
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("movie", intent.getStringExtra("vType"));
        assertEquals("1", intent.getStringExtra("id"));
        assertTrue(open.isFinishing());
    }

    @Test
    public void aMovieWithAnEmptyThumbnailStillGetsItsCard() {
        RecyclerView list = movies();
        SeriesItem movie = new SeriesItem();
        // An empty thumbnail must not stop the card from binding; reading the title back proves
        // the row was built.
        movie.setThumbnail("");
        movie.setTitle("بی تصویر");
        list.setAdapter(new MovieCardAdapter(list.getContext(), new java.util.ArrayList<>(java.util.List.of(movie))));
        assertEquals("بی تصویر", text(row(list, 0), R.id.title));
    }

    @Test
    public void secondCodeOneOpensDetailsActivity2() {
        RecyclerView list = movies();
        // With secondCode "1" the same tap opens DetailsActivity2, still passing the card's id.
        ApiConfig.secondCode = "1";
        tap(row(list, 0));
        assertOpens(DetailsActivity2.class, "id", "6");
    }

    @Test
    public void anEndedSessionOpensNothing() {
        RecyclerView list = movies();
        // The key sesstionstate is used as written; false means an ended session, so the tap, the
        // long press and both dialog buttons must all start nothing.
        list.getContext().getSharedPreferences("push", 0).edit().putBoolean("sesstionstate", false).commit();
        tap(row(list, 0));
        press(row(list, 0));
        tap(dialog().findViewById(R.id.watchBtn));
        tap(dialog().findViewById(R.id.downloadBtn));
        assertNull(started());
    }

    @Test
    public void longPressShowsTheSummaryDialog() {
        RecyclerView list = movies();
        press(row(list, 2));
        Dialog dialog = dialog();
        assertTrue(dialog.isShowing());
        assertEquals("سارا احمدی", text(dialog.getWindow().getDecorView(), R.id.writer));
        assertEquals("7.4", text(dialog.getWindow().getDecorView(), R.id.dialogRating));
        assertEquals("2021-03-10", text(dialog.getWindow().getDecorView(), R.id.date));
        // The gauge holds an int, so the 7.4 rating is expected to read 7.
        assertEquals(7, ((CustomGauge) dialog.findViewById(R.id.gauge1)).getValue());
    }

    @Test
    public void dialogButtonsShareWatchAndDownload() {
        RecyclerView list = movies();
        press(row(list, 0));
        tap(dialog().findViewById(R.id.shareBtn));
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text begins with the card's title.
        assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).startsWith("جشن تولد"));
        tap(dialog().findViewById(R.id.watchBtn));
        assertOpens(DetailsActivity.class, "id", "6");
        tap(dialog().findViewById(R.id.downloadBtn));
        // Download also opens DetailsActivity with the movie type rather than starting a download
        // from the dialog.
        assertOpens(DetailsActivity.class, "vType", "movie");
    }
}
