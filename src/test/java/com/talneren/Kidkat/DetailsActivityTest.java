/*
 * Drives DetailsActivity through the DetailsScreen helpers against TestServer data. It covers
 * details, seasons, playback in the player or a web view, saved positions, ads, comments,
 * favourites, external players, fullscreen, picture-in-picture, live programs, own banners and
 * paid TV. Player state lives in static fields of DetailsActivity2, and flags live in static
 * fields of AppConfig, AppSettings and ApiConfig, so they outlive one activity. The @After step
 * releases and nulls the player and puts some of these flags back. Loads, Rx io work and Room
 * writes finish off the calling step, so many checks poll with TestServer.waitFor instead of
 * asserting at once.
 */
package com.talneren.Kidkat;

import static com.talneren.Kidkat.DetailsScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talneren.Kidkat.model.MovieDetails;
import com.talneren.Kidkat.room.ContentHistoryDB;
import com.talneren.Kidkat.room.PlayerHistoryDB;
import com.talneren.Kidkat.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /**
     * The app writes play positions on Rx's io threads; one thread keeps them in the order they
     * are made, as a device does when they come seconds apart (a late "-1" would undo a save).
     */
    @Before
    public void oneIoThread() {
        // Schedulers.single() is one shared worker thread, so each io subscription runs only after
        // the one before it ends.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(scheduler -> io.reactivex.schedulers.Schedulers.single());
    }

    @After
    public void releasePlayer() {
        // Drops the single-thread handler installed above, so it does not carry into the next test
        // class.
        io.reactivex.plugins.RxJavaPlugins.reset();
        // The player is static and would outlive this test's activity. Releasing it and setting it
        // to null means the next test's playSource starts from no player.
        if (DetailsActivity2.player != null) {
            DetailsActivity2.player.release();
            DetailsActivity2.player = null;
        }
        // trackSelector is static alongside the player, so it is cleared with it.
        DetailsActivity2.trackSelector = null;
        // Only liveChannelPlaysSourcesProgramsAndBackToLive turns this on; it is turned off here
        // so other tests see the guide disabled.
        AppConfig.programGuideEnabled = false;
    }

    /**
     * The generic findViewById infers RecyclerView from the return type, so callers need no cast.
     */
    private static RecyclerView list(DetailsActivity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Clicks the source row at pos in relatedContents. For movie 1, row 0 is a file played in the
     * player and row 1 an embed shown in the web view, as the tests below assert.
     */
    private static void playSource(DetailsActivity a, int pos) {
        row(list(a, R.id.relatedContents), pos).performClick();
    }

    @Test
    public void movieDetailsFillTheScreen() {
        // Opens movie 1. The expected strings are that title's data on TestServer.
        DetailsActivity a = open("movie", "1");
        assertEquals("ماجرای جنگل", text(a, R.id.contentTitle));
        assertEquals("IMDB: 7.4", text(a, R.id.contentRate));
        assertEquals("ماجراجویی | رایگان", text(a, R.id.contentGenre));
        assertEquals("بهرام صادقی", text(a, R.id.contentDirector));
        assertEquals("سارا احمدی", text(a, R.id.contentWriter));
        assertEquals(2, list(a, R.id.relatedContents).getAdapter().getItemCount());
        assertEquals(4, list(a, R.id.relatedRecycler).getAdapter().getItemCount());
        assertEquals("نیما رضایی", text(row(list(a, R.id.castRecycler), 0), R.id.name));
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadSection).getVisibility());
        View download = row(list(a, R.id.downloadRecycler), 0);
        assertEquals("HD", text(download, R.id.titleText));
        // The size text is the download's byte size formatted by the app.
        assertEquals("21 KB", text(download, R.id.sizeText));
        RecyclerView comments = list(a, R.id.commentRecycler);
        // Comments arrive after the details, so the test waits for both before reading row 0.
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        assertEquals("مریم", text(row(comments, 0), R.id.title));
        row(comments, 0).findViewById(R.id.replyButton).performClick();
        Intent reply = started();
        assertEquals(ReplyActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("1", reply.getStringExtra("id"));

        // Opens the app's view-history database by its file name Content_DB.
        // allowMainThreadQueries lets the test read it on the test thread.
        ContentHistoryDB db = Room.databaseBuilder(app(), ContentHistoryDB.class, "Content_DB").allowMainThreadQueries().build();
        // The history row is written off the main thread, so the test polls until one exists.
        TestServer.waitFor(() -> !db.getContentHistoryDao().getAll().isEmpty());
        MovieDetails seen = db.getContentHistoryDao().getAll().get(0);
        // The stored MovieDetails reuses its fields: title holds the content id "1" and cast holds
        // the title name.
        assertEquals("1", seen.getTitle());
        assertEquals("ماجرای جنگل", seen.getCast());
        db.close();
    }

    @Test
    public void movieWithoutDownloadsHidesTheDownloadSection() {
        DetailsActivity a = open("movie", "4");
        assertEquals(View.GONE, a.findViewById(R.id.downloadSection).getVisibility());
    }

    @Test
    public void noNetworkIsReported() {
        // A null active network makes the screen report no connection through a dialog, not load
        // details.
        shadowOf(app().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        open("movie", "1");
        assertEquals(app().getString(R.string.no_internet_connection), dialogMessage());
    }

    @Test
    public void seriesListsSeasonsWithoutDownloads() {
        DetailsActivity a = open("tvseries", "21");
        RecyclerView seasons = list(a, R.id.relatedSeasons);
        assertEquals(2, seasons.getAdapter().getItemCount());
        // Row 1 is the second season. Its title is the "فصل : " prefix followed by the season
        // name.
        assertEquals("فصل : فصل ۲", text(row(seasons, 1), R.id.title));
        assertEquals(2, ((RecyclerView) row(seasons, 1).findViewById(R.id.episodes)).getAdapter().getItemCount());
        // A season row that is bound again still lists its episodes.
        seasons.getAdapter().notifyItemChanged(1);
        // After the rebind, the nested episodes list must still hold both episodes, not start
        // empty.
        assertEquals(2, ((RecyclerView) row(seasons, 1).findViewById(R.id.episodes)).getAdapter().getItemCount());
        // Series show no download section even though they list episodes.
        assertEquals(View.GONE, a.findViewById(R.id.downloadSection).getVisibility());
    }

    @Test
    public void sourceTapPreparesThePlayerAndPlayButtonStartsIt() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        // A source tap only prepares. The media item is 1.mp4 but playWhenReady stays false, the
        // loading bar shows and the web view stays hidden.
        assertEquals(media("1.mp4"), playing());
        assertFalse(DetailsActivity2.player.getPlayWhenReady());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pbMovieLoading).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.webView).getVisibility());

        // The play button is what flips playWhenReady to true.
        a.findViewById(R.id.btnPlayContent).performClick();
        assertTrue(DetailsActivity2.player.getPlayWhenReady());
    }

    @Test
    public void embedSourceOpensInTheWebView() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.webView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.playerContainer).getVisibility());
        // The embed URL goes to the web view, and the player container is hidden.
        assertEquals(media("1-web.mp4").toString(), shadowOf((android.webkit.WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void savedPositionIsOfferedOnTheNextVisit() {
        // Movie 3 is used only here and in other tests that do not check its history, so the
        // single saved row is this one.
        DetailsActivity a = open("movie", "3");
        playSource(a, 0);
        // 1500 ms is the position expected to be written when the screen closes.
        DetailsActivity2.player.seekTo(1500);
        a.findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
        // The activity is destroyed before the database is read, so the position write has been
        // issued by then.
        destroy();
        PlayerHistoryDB db = Room.databaseBuilder(app(), PlayerHistoryDB.class, "Player_DB").allowMainThreadQueries().build();
        // savedPosition returns 0 until a row exists, so polling for 1500 waits for the write
        // itself.
        TestServer.waitFor(() -> savedPosition(db) == 1500);

        a = open("movie", "3");
        playSource(a, 0);
        // On the second visit the same source raises the resume dialog, which names the title
        // stored with the position.
        assertEquals("Ocean Friends", text(dialog().getWindow().getDecorView(), R.id.textView11));
        dialog().findViewById(R.id.continueButton).performClick();
        assertFalse(dialog().isShowing());
        // Continue seeks to the saved 1500 ms and starts playing.
        assertEquals(1500, DetailsActivity2.player.getCurrentPosition());
        assertTrue(DetailsActivity2.player.getPlayWhenReady());
        destroy();

        a = open("movie", "3");
        playSource(a, 0);
        // Start over plays from 0 and saves -1 in place of 1500. The single io thread keeps that
        // -1 after any earlier write, so it is the value read below.
        dialog().findViewById(R.id.startButton).performClick();
        assertEquals(0, DetailsActivity2.player.getCurrentPosition());
        TestServer.waitFor(() -> savedPosition(db) == -1);
        db.close();
    }

    @Test
    public void positionIsSavedWhenBackLeavesTheScreen() {
        // Movie 6 checks the back-press path, as opposed to the close button used above.
        DetailsActivity a = open("movie", "6");
        playSource(a, 0);
        DetailsActivity2.player.seekTo(1000);
        a.onBackPressed();
        destroy();
        PlayerHistoryDB db = Room.databaseBuilder(app(), PlayerHistoryDB.class, "Player_DB").allowMainThreadQueries().build();
        TestServer.waitFor(() -> {
            // Matching MediaPosition = 1000 exactly means only the write from this back press
            // counts.
            try (android.database.Cursor c = db.query("SELECT MediaPosition FROM player_history WHERE MediaPosition = 1000", null)) {
                return c.getCount() == 1;
            }
        });
        db.close();
    }

    @Test
    public void streamTypesTakeTheirPlayerPath() {
        DetailsActivity a = open("movie", "3");
        // The "hls" type must build an HlsMediaSource and still load the given URL.
        a.preparePlayer(media("3.m3u8").toString(), "hls", a);
        assertTrue(DetailsActivity2.mediaSource instanceof com.google.android.exoplayer2.source.hls.HlsMediaSource);
        assertEquals(media("3.m3u8"), playing());
        // A YouTube page goes to the extractor, which prepares the player once it finds a stream.
        a.preparePlayer("https://www.youtube.com/watch?v=a", "youtube", a);
        assertEquals(null, DetailsActivity2.player.getCurrentMediaItem());
        // The live YouTube type through playUrl also leaves the player without a media item.
        a.playUrl("https://www.youtube.com/watch?v=a", a, "youtube-live");
        assertEquals(null, DetailsActivity2.player.getCurrentMediaItem());
    }

    @Test
    public void adsFollowTheLaunchCountAndSpareVipUsers() {
        android.content.SharedPreferences push = app().getSharedPreferences("push", 0);
        // At 10 launches no banner is added, whatever ADMOB_STATUS holds.
        push.edit().putInt("launchcount", 10).commit();
        DetailsActivity a = open("movie", "3");
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.adContainer)).getChildCount());
        destroy();

        // At 60 launches the banner depends on ADMOB_STATUS: "0" leaves adContainer empty and "1"
        // adds an AdView.
        push.edit().putInt("launchcount", 60).commit();
        com.talneren.Kidkat.utils.AppSettings.ADMOB_STATUS = "0";
        a = open("movie", "3");
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.adContainer)).getChildCount());
        destroy();
        com.talneren.Kidkat.utils.AppSettings.ADMOB_STATUS = "1";
        a = open("movie", "3");
        assertTrue(((android.view.ViewGroup) a.findViewById(R.id.adContainer)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        destroy();

        // An active subscription stored under "auth" counts as VIP. No banner is added even with
        // ADMOB_STATUS "1", and bannerAdStatus is set to "0".
        app().getSharedPreferences("auth", 0).edit().putString("subscription", "{\"status\":\"active\"}").commit();
        a = open("movie", "3");
        assertEquals(0, ((android.view.ViewGroup) a.findViewById(R.id.adContainer)).getChildCount());
        assertEquals("0", com.talneren.Kidkat.utils.AppSettings.bannerAdStatus);
        // releasePlayer does not reset these two statics, so the test sets them back to "1"
        // itself.
        ApiConfig.interstitialStatus = "1";
        com.talneren.Kidkat.utils.AppSettings.bannerAdStatus = "1";
    }

    private static long savedPosition(PlayerHistoryDB db) {
        // Reads MediaPosition from the first row, or 0 when the table is empty, so callers can
        // poll until a row appears.
        try (android.database.Cursor c = db.query("SELECT MediaPosition FROM player_history", null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    @Test
    public void subtitleIsAddedToThePlayingSource() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        // The subtitle button is shown only after a source is prepared.
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSubtitle).getVisibility());
        a.findViewById(R.id.btnSubtitle).performClick();
        // The dialog lists the title's subtitles; row 0 is the Persian one.
        View subtitle = row((RecyclerView) dialog().findViewById(R.id.subtitle_recycler), 0);
        assertEquals("فارسی", text(subtitle, R.id.subtitleName));
        subtitle.performClick();
        assertFalse(dialog().isShowing());
        // Picking a subtitle closes the dialog and keeps 1.mp4 loaded. No toast means no error was
        // shown.
        assertEquals(media("1.mp4"), playing());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void trackChoiceWaitsForPlaybackThenListsTheAudioLanguages() {
        DetailsActivity a = open("movie", "1");
        // Before any source plays, the track button only shows a message and opens no dialog.
        a.findViewById(R.id.trackButton).performClick();
        assertEquals("قابلیت تغییر زبان بعد از شروع شدن فیلم قابل انجام می باشد", dialogMessage());

        playSource(a, 0);
        a.findViewById(R.id.btnPlayContent).performClick();
        // Each poll advances the main looper by 10 ms so the player's messages run, until it
        // reports STATE_READY.
        TestServer.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            return DetailsActivity2.player.getPlaybackState() == com.google.android.exoplayer2.Player.STATE_READY;
        });
        a.findViewById(R.id.trackButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The track dialog is a TrackSelectionDialog fragment, so it is found through the fragment
        // manager rather than as a plain dialog.
        androidx.fragment.app.DialogFragment tracks = (androidx.fragment.app.DialogFragment) a.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof com.talneren.Kidkat.fragments.TrackSelectionDialog).findFirst().get();
        List<String> rows = new java.util.ArrayList<>();
        collectRows(tracks.getDialog().getWindow().getDecorView(), rows);
        // Besides None and Auto, there is one row per audio track of the test media, in track
        // order.
        assertEquals(List.of("None", "Auto", "Persian, Mono", "English, Mono"), rows);
    }

    /** The texts of the choice rows (CheckedTextViews) under view, in order. */
    private static void collectRows(View view, List<String> rows) {
        // Walks the view tree depth first, so rows come out in layout order.
        if (view instanceof android.widget.CheckedTextView) {
            rows.add(((android.widget.CheckedTextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    @Test
    public void playerControlsShowTheDownloadButtonWhenTheTitleAllowsIt() {
        // Movie 2 is a title whose data allows downloads.
        DetailsActivity a = open("movie", "2");
        playSource(a, 0);
        com.google.android.exoplayer2.ui.PlayerView playerView = a.findViewById(R.id.exoPlayerView);
        // Showing and hiding the controller must also show and hide the download and close buttons
        // placed over the player.
        playerView.showController();
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnClose).getVisibility());
        playerView.hideController();
        assertEquals(View.GONE, a.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnClose).getVisibility());
    }

    @Test
    public void externalPlayersGetTheStreamOrTheStorePage() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        // With VLC not installed, the tap opens its Play Store page.
        a.findViewById(R.id.exoVlc).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=org.videolan.vlc", started().getDataString());

        // Installing both packages in the shadow package manager makes the next taps start the
        // players themselves.
        for (String name : new String[]{"org.videolan.vlc", "com.mxtech.videoplayer.ad"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app().getPackageManager()).installPackage(info);
        }
        a.findViewById(R.id.exoVlc).performClick();
        // VLC is started for a result, so it is read from getNextStartedActivityForResult rather
        // than started().
        Intent vlc = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("org.videolan.vlc", vlc.getPackage());
        assertEquals(media("1.mp4"), vlc.getData());
        assertTrue(vlc.getStringExtra("title").startsWith("ماجرای جنگل | "));
        // The position is 0 because playback never advanced. VLC gets it as a long and MX Player
        // as an int.
        assertEquals(0L, vlc.getLongExtra("position", -1));

        a.findViewById(R.id.exoMxPlayer).performClick();
        Intent mx = started();
        assertEquals("com.mxtech.videoplayer.ad", mx.getPackage());
        assertEquals(media("1.mp4"), mx.getData());
        // MX Player also gets a decode_mode extra, passed as a byte.
        assertEquals(2, mx.getByteExtra("decode_mode", (byte) 0));
        assertEquals(0, mx.getIntExtra("position", -1));
    }

    @Test
    public void fullscreenAndBack() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        // Fullscreen hides the refresh layout, locks landscape and stretches playerFrame to the
        // parent's height.
        a.findViewById(R.id.fullscreenPlayer).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.refreshLayout).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.playerFrame).getLayoutParams().height);

        // The first back only leaves fullscreen and restores the layout. The activity keeps
        // running.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.refreshLayout).getVisibility());
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.playerFrame).getLayoutParams().height);
        assertFalse(a.isFinishing());

        // The second back finishes the screen and releases the static player to null.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(DetailsActivity2.player);
    }

    @Test
    public void pictureInPictureHidesControlsAndRestartsTheAppOnClose() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        a.findViewById(R.id.pipMode).performClick();
        assertTrue(a.isInPictureInPictureMode());
        // The mode callback is called directly. Entering hides the external-player buttons and
        // keeps playing; leaving shows them again.
        a.onPictureInPictureModeChanged(true, a.getResources().getConfiguration());
        assertEquals(View.GONE, a.findViewById(R.id.exoVlc).getVisibility());
        assertTrue(DetailsActivity2.player.getPlayWhenReady());
        a.onPictureInPictureModeChanged(false, a.getResources().getConfiguration());
        assertEquals(View.VISIBLE, a.findViewById(R.id.exoVlc).getVisibility());

        // Closing from picture-in-picture starts MainActivity rather than just finishing.
        a.findViewById(R.id.btnClose).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void headerButtonsShareAndJumpToComments() {
        DetailsActivity a = open("movie", "1");
        a.findViewById(R.id.btnShare).performClick();
        // The share goes through a chooser, so the real send intent is its EXTRA_INTENT extra.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("ماجرای جنگل"));
        a.findViewById(R.id.btnComentarios).performClick();
        // The jump is a smooth scroll. Advancing a second and calling computeScroll applies it
        // before scrollY is compared with the comments section's top.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        a.findViewById(R.id.scrollView).computeScroll();
        assertEquals(a.findViewById(R.id.commentsSection).getTop(), a.findViewById(R.id.scrollView).getScrollY());
    }

    @Test
    public void commentNeedsLoginAndText() {
        DetailsActivity a = open("movie", "1");
        // Logged out, the comment button starts LoginActivity and shows the vld_login message.
        a.findViewById(R.id.commentButton).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(app().getString(R.string.vld_login), dialogMessage());

        // Once logged in, an empty box gives vld_comment and sends nothing.
        login("1");
        a.findViewById(R.id.commentButton).performClick();
        assertEquals(app().getString(R.string.vld_comment), dialogMessage());
    }

    @Test
    public void commentIsPostedAndListed() {
        login("1");
        // Movie 5 starts with no comments, so a count of 1 means the posted one is listed.
        DetailsActivity a = open("movie", "5");
        ((EditText) a.findViewById(R.id.commentInputBox)).setText("خیلی خوب & عالی");
        a.findViewById(R.id.commentButton).performClick();
        RecyclerView comments = list(a, R.id.commentRecycler);
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        // The server keeps the text as typed, including the ampersand.
        assertEquals(List.of("خیلی خوب & عالی"), TestServer.get().comments("5"));
        assertEquals("نظر شما با موفقیت ثبت گردید", dialogMessage());
        // On success the box is cleared and the button enabled again for another comment.
        assertEquals("", text(a, R.id.commentInputBox));
        assertTrue(a.findViewById(R.id.commentButton).isEnabled());
    }

    @Test
    public void refusedCommentCanBeSentAgain() {
        // User "99" is one the server refuses, answering with "کاربر یافت نشد".
        login("99");
        DetailsActivity a = open("movie", "5");
        ((EditText) a.findViewById(R.id.commentInputBox)).setText("سلام");
        a.findViewById(R.id.commentButton).performClick();
        TestServer.waitFor(() -> dialog() != null);
        assertEquals("کاربر یافت نشد", dialogMessage());
        // After the refusal the button is enabled again, so the comment can be resent.
        assertTrue(a.findViewById(R.id.commentButton).isEnabled());
    }

    @Test
    public void favouriteIsAddedAndRemoved() {
        DetailsActivity a = open("movie", "7");
        // Logged out, the favourite button only starts LoginActivity.
        a.findViewById(R.id.btnFavorite).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        destroy();

        login("1");
        a = open("movie", "7");
        ImageView favorite = a.findViewById(R.id.btnFavorite);
        // The icon follows the server state: not favourite at first, favourite after a tap, and
        // back again after a second tap.
        TestServer.waitFor(() -> icon(favorite) == R.drawable.ic_not_favorite);
        favorite.performClick();
        TestServer.waitFor(() -> icon(favorite) == R.drawable.ic_is_favorite);
        assertTrue(TestServer.get().favorites("1").contains("7"));
        favorite.performClick();
        TestServer.waitFor(() -> icon(favorite) == R.drawable.ic_not_favorite);
        assertFalse(TestServer.get().favorites("1").contains("7"));
    }

    private static int icon(ImageView view) {
        // Returns the drawable resource the background was created from, or 0 with no background,
        // so polls compare directly against R.drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void relatedTitleAndCastMemberOpenTheirScreens() {
        DetailsActivity a = open("movie", "1");
        playSource(a, 0);
        // Cast row 1 opens the star's title list with the star's id, name and type "star".
        row(list(a, R.id.castRecycler), 1).performClick();
        Intent star = started();
        assertEquals(ItemMovieActivity.class.getName(), star.getComponent().getClassName());
        assertEquals("2", star.getStringExtra("id"));
        assertEquals("لیلا کریمی", star.getStringExtra("title"));
        assertEquals("star", star.getStringExtra("type"));

        // A related title opens a new DetailsActivity for id 6 and finishes this one.
        tap(row(list(a, R.id.relatedRecycler), 0));
        Intent related = started();
        assertEquals(DetailsActivity.class.getName(), related.getComponent().getClassName());
        assertEquals("movie", related.getStringExtra("vType"));
        assertEquals("6", related.getStringExtra("id"));
        assertTrue(a.isFinishing());

        // The system creates the new screen before it destroys the old one.
        org.robolectric.android.controller.ActivityController<DetailsActivity> old = controller;
        // Reassigning controller makes the new activity the one later helpers work on, and it is
        // set up before the old one is torn down.
        controller = org.robolectric.Robolectric.buildActivity(DetailsActivity.class, related).setup();
        old.pause().stop().destroy();
        DetailsActivity next = controller.get();
        // The new screen loads its own sources before one is played.
        TestServer.waitFor(() -> list(next, R.id.relatedContents).getAdapter().getItemCount() > 0);
        playSource(next, 0);
        assertEquals(media("6.mp4"), playing());
    }

    @Test
    public void pullToRefreshReloadsWithoutDoubling() throws Exception {
        DetailsActivity a = open("movie", "1");
        // SwipeRefreshLayout offers no public call that fires its listener. Reflection reads the
        // private mListener field and calls onRefresh as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.refreshLayout))).onRefresh();
        // After the reload the counts match the first load (2 sources, 2 cast, 1 download), so the
        // lists were replaced, not appended to.
        TestServer.waitFor(() -> list(a, R.id.relatedContents).getAdapter().getItemCount() == 2);
        TestServer.waitFor(() -> list(a, R.id.castRecycler).getAdapter().getItemCount() == 2);
        assertEquals("ماجراجویی | رایگان", text(a, R.id.contentGenre));
        assertEquals(1, list(a, R.id.downloadRecycler).getAdapter().getItemCount());
    }

    @Test
    public void liveChannelPlaysSourcesProgramsAndBackToLive() {
        // Turns on the program guide so scheduleRecycler is filled; releasePlayer turns it off
        // again.
        AppConfig.programGuideEnabled = true;
        DetailsActivity a = open("tv", "1");
        // A live channel hides the content title and shows the live status text instead.
        assertEquals(View.GONE, a.findViewById(R.id.contentTitle).getVisibility());
        assertEquals("در حال تماشا: پخش زنده", text(a, R.id.statusText));
        assertEquals(2, list(a, R.id.relatedRecycler).getAdapter().getItemCount());
        playSource(a, 1);
        assertEquals(media("tv1-low.mp4"), playing());

        // A schedule row plays the archive stream, changes the status text and shows reloadStream.
        row(list(a, R.id.scheduleRecycler), 0).performClick();
        assertEquals(media("tv1.mp4"), playing());
        assertEquals(app().getString(R.string.watching_archive), text(a, R.id.statusText));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reloadStream).getVisibility());

        Object programPlayer = DetailsActivity2.player;
        // Going back to live builds a new player instead of reusing the archive one, and it clears
        // the reload button.
        a.findViewById(R.id.reloadStream).performClick();
        assertNotSame(programPlayer, DetailsActivity2.player);
        assertEquals(media("tv1.mp4"), playing());
        assertEquals("در حال تماشا: پخش زنده", text(a, R.id.statusText));
        assertEquals(View.GONE, a.findViewById(R.id.reloadStream).getVisibility());
    }

    @Test
    public void otherChannelOpensItsScreen() {
        DetailsActivity a = open("tv", "1");
        // The click goes to the card view inside the row, not the row itself.
        row(list(a, R.id.relatedRecycler), 0).findViewById(R.id.card).performClick();
        Intent next = started();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tv", next.getStringExtra("vType"));
        assertEquals("2", next.getStringExtra("id"));
        // The default passed here is true, so false proves the extra is sent.
        assertFalse(next.getBooleanExtra("castSession", true));
    }

    @Test
    public void ownBannerOpensItsLinkAndBadDataHidesIt() {
        setConfig("MyBannerDetailEnabled", "1");
        // The value has four '#'-separated fields. The image URL comes first and the link last;
        // the second field, 120, becomes the banner width.
        setConfig("MyBannerDetailData", TestServer.get().baseUrl() + "/images/movie.png#120#40#https://example.com/offer");
        DetailsActivity a = open("movie", "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.adFrame).getVisibility());
        assertEquals(120, a.findViewById(R.id.bannerImage).getLayoutParams().width);
        a.findViewById(R.id.bannerImage).performClick();
        Intent link = started();
        assertEquals("https://example.com/offer", link.getDataString());
        // The link is sent to the Chrome package rather than to any browser.
        assertEquals("com.android.chrome", link.getPackage());
        destroy();

        // A value without those fields hides adFrame instead of showing a broken banner.
        setConfig("MyBannerDetailData", "broken");
        a = open("movie", "1");
        assertEquals(View.GONE, a.findViewById(R.id.adFrame).getVisibility());
    }

    @Test
    public void tvWithoutPremiumAsksToLogInOrUpgrade() {
        // Paid TV is on and launch-count gating is off. Logged out, opening the screen starts
        // LoginActivity and finishes this one.
        setConfig("TvPaymentEnabled", "1");
        setConfig("TvLaunchCountEnabled", "0");
        DetailsActivity a = open("movie", "1");
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
        destroy();

        login("1");
        // Logged in with an inactive subscription, a dialog appears instead. Its positive button
        // starts PurchasePlanActivity and finishes the screen.
        app().getSharedPreferences("auth", 0).edit().putString("subscription", "{\"status\":\"inactive\"}").commit();
        a = open("movie", "1");
        assertTrue(dialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PurchasePlanActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
