/*
 * Shows a details screen for one movie, series or live channel and plays its sources inline.
 * onCreate binds the views, wires the buttons and calls loadContent, which picks a loader by the
 * vType extra; each loader sends one Volley GET, fills the shared lists and notifies their
 * adapters. Choosing a source, a guide entry or the reload link calls preparePlayer, which either
 * loads a page in the WebView or builds a fresh ExoPlayer in playUrl, where movies look up a
 * resume position keyed by mediaKey and onDestroy later saves it. The player, its views and
 * several flags are static, so every open instance shares them, and activeInstance marks which
 * instance may release them.
 */
package com.talneren.Kidkat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.common.images.WebImage;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talneren.Kidkat.adapter.CommentAdapter;
import com.talneren.Kidkat.adapter.MovieAdapter;
import com.talneren.Kidkat.adapter.MovieAdapter2;
import com.talneren.Kidkat.adapter.SeasonAdapter;
import com.talneren.Kidkat.adapter.StarAdapter;
import com.talneren.Kidkat.adapter.ChannelAdapter;
import com.talneren.Kidkat.adapter.VideoAdapter;
import com.talneren.Kidkat.adapter.VideoAdapter2;
import com.talneren.Kidkat.auth.AuthManager;
import com.talneren.Kidkat.fragments.TrackSelectionDialog;
import com.talneren.Kidkat.model.Episode;
import com.talneren.Kidkat.model.CachedToken;
import com.talneren.Kidkat.model.MediaInfo2;
import com.talneren.Kidkat.model.ScheduleItem;
import com.talneren.Kidkat.model.SeriesItem;
import com.talneren.Kidkat.model.ServerLink;
import com.talneren.Kidkat.model.StreamInfo;
import com.talneren.Kidkat.room.PlayerHistoryDB;
import com.talneren.Kidkat.room.PlayerHistoryManager;
import com.talneren.Kidkat.room.ContentHistoryManager;
import com.talneren.Kidkat.utils.MyAppClass;
import com.talneren.Kidkat.utils.AdsHelper;
import com.talneren.Kidkat.utils.ShareUtils;
import com.talneren.Kidkat.utils.RequestManager;
import com.talneren.Kidkat.utils.DialogHelper;
import com.talneren.Kidkat.utils.PrefHelper;
import com.talneren.Kidkat.utils.AppConfig;
import com.talneren.Kidkat.utils.AppSettings;
import com.talneren.Kidkat.utils.AdBannerLoader;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the cast player's session listener, so a receiver that becomes available takes over the
 * current address while the local player pauses. Also acts as the guide list's click listener, so
 * aired programs can be replayed.
 */
public class DetailsActivity2 extends AppCompatActivity implements com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener, ChannelAdapter.OnChannelClickListener {
    public static final String TAG = DetailsActivity2.class.getSimpleName();
    /**
     * Play button gate: 1 resumes the player directly, and any other value runs the sign-in and
     * payment check first. onCreate resets it to 1, and the genre checks in the loaders set it to
     * 1.
     */
    public static int playMode = 1;
    /**
     * Static, so every instance of this screen and any other class see the same view;
     * releasePlayer sets it to null, and it is bound again in onCreate.
     */
    public static PlayerView playerView;
    public static View playerContainer;
    public static ProgressBar loadingBar;
    public static WebView webView;
    /**
     * The single ExoPlayer in use. playUrl releases the previous one before building a
     * replacement, and releasePlayer stops, releases and nulls it.
     */
    public static SimpleExoPlayer player;
    public static SubtitleView subtitleView;
    public static ImageView closeButton, fullscreenButton, downloadButton;
    /**
     * isPlaying is written by the player listener in playUrl and is true only while the player is
     * ready with playWhenReady set; onPause and loadEmbed read it to decide whether to pause or
     * release. isFullscreen tracks the layout state changed by the button, the back key and
     * rotation.
     */
    public static boolean isPlaying, isFullscreen;
    public static FirebaseAnalytics analytics;
    public static ImageView subtitleButton;
    /**
     * Copied from the intent extras in onCreate; contentType picks the loader in loadContent, and
     * videoId is appended to the details, comment and favorite request addresses.
     */
    public static String contentType = "", videoId = "";
    public static ImageView trackButton, mxPlayerButton, vlcButton;
    /**
     * True when preparePlayer routes the address to ExoPlayer through playUrl, false when it loads
     * the address in the WebView.
     */
    public static boolean isEmbed = true;
    public static RelativeLayout playerFrame;
    /**
     * Source built on the non-cast path of playUrl; addSubtitles merges a subtitle track into it
     * while exoCastEnabled is false.
     */
    public static MediaSource mediaSource = null;
    /**
     * The most recently created instance. onDestroy releases the shared player only when this
     * still points at the instance being destroyed.
     */
    public static Activity activeInstance;
    /**
     * Replaced on each playUrl call. Until the first call it is null, so the track button's
     * getParameters throws and an error dialog is shown instead of the track dialog.
     */
    public static DefaultTrackSelector trackSelector;
    /**
     * Ad-wrapped source used in place of mediaSource when exoCastEnabled is true.
     */
    public static com.google.android.exoplayer2.source.ads.AdsMediaSource currentSource = null;
    public static LinearLayout commentsSection, relatedSection, commentsBox;
    /**
     * History row read for mediaKey in playUrl; a timestamp above 0 triggers the resume dialog,
     * and the continue button seeks to that timestamp.
     */
    private static CachedToken watchProgress = new CachedToken();
    /**
     * onCreate sets this true only when the vType extra is movie; it gates the history lookup, the
     * resume dialog and the position save in onDestroy.
     */
    public static Boolean resumeEnabled = false;
    /**
     * Bound to each new player and passed to buildCastSource, both only on the exoCastEnabled
     * path.
     */
    private static com.google.android.exoplayer2.ext.ima.ImaAdsLoader adsLoader;
    /**
     * Intent extra; the value tv skips every history read and write.
     */
    private static String vType;
    private static Dialog resumeDialog;
    private static Context appContext;
    /**
     * Key of the resume history row, produced by getMediaInfoKey and shared by the lookup in
     * playUrl, the dialog buttons and onDestroy.
     */
    private static String mediaKey;
    /**
     * Opened in playUrl for a single lookup and closed right after it.
     */
    private static PlayerHistoryDB historyDb;
    /**
     * Created in onCreate only when resumeEnabled is true; it writes positions for mediaKey, and
     * -1 is written to start the item from the beginning next time.
     */
    private static PlayerHistoryManager historyManager;

    /**
     * True on devices without the touchscreen feature, and also set when a cast or optional view
     * setup step throws. While true, cast setup and the cast listener are skipped, and the upgrade
     * check at the end of onCreate may run.
     */
    boolean noTouchscreen = false, isDarkMode;
    /**
     * Both come from isExoCastEnabled and isLegacyMode in onCreate.
     */
    boolean exoCastEnabled = false, legacyMode = false;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshLayout;
    private RelativeLayout bannerFrame;
    private ImageView bannerImage, posterImage;
    private CardView adCard;
    private RecyclerView relatedRecycler, downloadRecycler, seasonRecycler, commentRecycler, scheduleRecycler, castRecycler;
    private TextView titleView, descriptionView, reloadText, writerView, genreView, directorView, relatedLabel;
    private TextView extraInfoView, countryView, releaseText, ratingText, castTitleView, statusText;
    private TextView programTime, programTitle, resumeTitle, continueButton;
    private LinearLayout headerBox;
    private ImageView shareButton, favoriteButton, channelLogo;
    private LinearLayout loadingSection, infoSection, actionsSection, commentInputBox, liveInfoBox;
    public PlayerControlView castControlView;
    private Button commentButton, jumpToCommentsButton;
    private EditText commentInput;
    private MovieAdapter2 relatedAdapter;
    private MovieAdapter downloadAdapter;
    private SeasonAdapter seasonAdapter;
    private VideoAdapter2 videoAdapter;
    private ChannelAdapter scheduleAdapter;
    private CommentAdapter commentAdapter;
    private StarAdapter castAdapter;
    private VideoAdapter channelAdapter;
    private LinearLayout downloadContainer;
    private RelativeLayout adContainer;
    private TextView scheduleLabel, liveNotice;
    private ShimmerFrameLayout shimmerView;
    private ImageView pipButton;
    public MediaRouteButton castButton;
    private InterstitialAd interstitialAd;
    private com.google.android.exoplayer2.ext.cast.CastPlayer castPlayer;
    private com.google.android.gms.cast.framework.CastContext castContext;
    /**
     * True while a cast session is available; source clicks then switch the receiver's item
     * instead of preparing the local player. The castSession extra can preset it in onCreate.
     */
    private boolean castActive;
    // The cast player's listener is added once, on the first start.
    private boolean castListening;
    // Logs the watch event after twenty minutes; interrupted when the screen is destroyed.
    private Thread stateThread;

    /**
     * Lists handed to the adapters in loadContent and filled by the loaders. videos and related
     * are cleared in loadContent; the others are cleared in resetLists before a refresh, since the
     * loaders only append to them.
     */
    private List<SeriesItem> videos = new ArrayList<>();
    private List<SeriesItem> extraVideos = new ArrayList<>();
    private List<SeriesItem> related = new ArrayList<>();
    private List<StreamInfo> comments = new ArrayList<>();
    private List<SeriesItem> downloads = new ArrayList<>();
    private List<MediaInfo2> cast = new ArrayList<>();
    private List<ServerLink> subtitles = new ArrayList<>();

    private ContentHistoryManager contentHistory;
    /**
     * downloadEnabled holds the server's enable_download value: 1 shows the download section in
     * loadMovie, 0 hides the overlay download button, and the controller listener shows that
     * button only for 2 outside live TV. currentUrl is the address chosen last, used by the cast
     * info, the history key and the external players.
     */
    private String release, downloadEnabled = "", videoQuality, authToken, currentUrl, currentProgramTitle;
    String thumbnailUrl;
    private String currentProgramTime;
    private String title, directors = "", genres = "", countries = "";
    private String commentsUrl, channelUrl;
    /**
     * Set to the file address of the last mp4 source in loadMovie, or to the channel's stream
     * address in loadLiveTv.
     */
    private String streamUrl = "", seriesTitle, originalTitle;
    private int runtime;
    private boolean isFavorite = false;
    /**
     * Language label stored on sources that arrive without subtitles.
     */
    private String nullLabel = "Null";
    private AuthManager authManager;
    /**
     * isLiveTvFlag is set by the live branch of loadContent and keeps the download button hidden.
     * fullscreenPending stays set after fullscreen is entered by the button, so a portrait
     * configuration change does not undo it.
     */
    private boolean isLiveTvFlag = false, fullscreenPending;
    /**
     * Player frame height from the layout, read in onCreate before any fullscreen change so that
     * every exit from fullscreen can restore it.
     */
    private int defaultPlayerHeight;
    private AlertDialog subtitleDialog;
    /**
     * Program guide entries shown by ChannelAdapter; loadLiveTv appends to the list and resetLists
     * clears it.
     */
    List<ScheduleItem> scheduleItems = new ArrayList<>();
    /**
     * Last known position in milliseconds, captured when the player goes idle or ends and in
     * releasePlayer. A value of 1 or less is treated as unset, and the live player position is
     * read instead.
     */
    private long playbackPosition;

    /**
     * Set while playback should continue in picture-in-picture; onUserLeaveHint enters that mode
     * only when it is true.
     */
    private boolean pipPending = false;
    /**
     * Set when the screen leaves picture-in-picture, so that finish restarts the main task.
     */
    boolean restartTask = false;

    /**
     * Applied again on every system UI change and every focus change, because the system clears
     * the hiding flags when the bars are revealed.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_FULLSCREEN;

    /**
     * Lists the current subtitle links in the subtitle dialog; a tap merges the chosen file into
     * the playing source and closes the dialog.
     */
    private class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.SubtitleViewHolder> {

        private List<ServerLink> subtitles = new ArrayList<>();
        private Context context;

        public SubtitleAdapter(Context context, List<ServerLink> subtitles) {
            this.subtitles = subtitles;
            this.context = context;
        }

        @Override
        public void onBindViewHolder(SubtitleViewHolder holder, int i) {

            final ServerLink link = subtitles.get(i);

            holder.titleText.setText(link.getName());

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chooses the source by the same exoCastEnabled flag that playUrl used to
                    // build it, so the subtitle joins the source that is actually playing.
                    addSubtitles(exoCastEnabled ? currentSource : mediaSource, link.getUrl(), context);
                    // subtitleDialog is the dialog most recently created by showSubtitleDialog,
                    // which holds this list.
                    subtitleDialog.cancel();
                }
            });

        }

        @Override
        public int getItemCount() {
            return subtitles.size();
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.subtitle_item, viewGroup, false);
            return new SubtitleViewHolder(itemView);
        }

        public class SubtitleViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            public TextView titleText;

            public SubtitleViewHolder(View v) {
                super(v);
                titleText = v.findViewById(R.id.subtitleName);
                rootView = v.findViewById(R.id.mainBox);

            }
        }
    }

    /**
     * Builds a fresh cast MediaInfo from title, thumbnailUrl and currentUrl, keeps the text after
     * the first @ of its string form as the history key, and stores it in the static mediaKey as
     * well.
     */
    private String getMediaInfoKey() {
        mediaKey = String.valueOf(getCastMediaInfo()).split("@")[1];
        return mediaKey;
    }

    /**
     * Called by playUrl when the stored timestamp is above 0, and it shows only while
     * resumeEnabled is true. The dialog cannot be cancelled by touching outside it, so playback
     * starts only through one of its two buttons or the back-key handler below.
     */
    private void showResumeDialog() {
        if (resumeEnabled) {
            resumeDialog = new Dialog(this, R.style.DialogTheme);
            resumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            resumeDialog.setCancelable(false);
            resumeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            resumeDialog.setCanceledOnTouchOutside(false);
            Window window = resumeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            wlp.gravity = Gravity.CENTER;
            window.setAttributes(wlp);
            resumeDialog.setContentView(R.layout.resume_prompt_dialog);
            resumeDialog.show();
            resumeTitle = resumeDialog.findViewById(R.id.textView11);
            TextView restart = resumeDialog.findViewById(R.id.startButton);
            continueButton = resumeDialog.findViewById(R.id.continueButton);
            resumeTitle.setText(title);

            // Restart seeks to 0 and stores -1, so a lookup made before a new position is saved
            // finds a timestamp that is not above 0 and skips this dialog.
            restart.setOnClickListener(view -> {
                player.seekTo(0L);
                historyManager.updatePosition(mediaKey, -1L);
                resumeDialog.dismiss();
                player.setPlayWhenReady(true);

            });

            // Continue seeks to the stored timestamp in milliseconds, as read into watchProgress
            // during the lookup.
            continueButton.setOnClickListener(view -> {
                player.seekTo(watchProgress.getTimestamp());
                resumeDialog.dismiss();
                player.setPlayWhenReady(true);
            });

            // Back acts like restart. Returning true for every key consumes all key events while
            // the dialog is showing.
            resumeDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        player.seekTo(0L);
                        historyManager.updatePosition(mediaKey, -1L);
                        resumeDialog.dismiss();
                        player.setPlayWhenReady(true);
                    }

                    return true;
                }
            });

        }
    }

    @Override
    public void onChannelClick(ScheduleItem scheduleItem) {
        // Only entries with status onaired are playable. They go through preparePlayer with stream
        // type tv, which is not one of the embed types, so playUrl builds a progressive source for
        // the address.
        if (scheduleItem.getProgramStatus().equals("onaired")) {
            showProgramControls();
            preparePlayer(scheduleItem.getVideoUrl(), "tv", this);
            programTime.setText(scheduleItem.getTime());
            programTitle.setText(scheduleItem.getTitle());
        } else {
            new DialogHelper(this).showError("Not Yet");
        }
    }

    /**
     * Hands the current address to the receiver: builds movie metadata from title and
     * thumbnailUrl, loads it as the only queue item at index 0 starting 3000 ms in, with repeat
     * off, then pauses the local player and hides its controller behind the cast control view.
     */
    @Override
    public void onCastSessionAvailable() {
        castActive = true;
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.addImage(new WebImage(Uri.parse(thumbnailUrl)));

        MediaInfo.Builder builder = new MediaInfo.Builder(currentUrl);
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setContentType("video/x-unknown");
        builder.setMetadata(movieMetadata);
        MediaInfo mediaInfo = builder.build();

        MediaQueueItem.Builder itemBuilder = new MediaQueueItem.Builder(mediaInfo);
        MediaQueueItem mediaItem = itemBuilder.build();

        castPlayer.loadItems(new MediaQueueItem[]{mediaItem}, 0, 3000L, Player.REPEAT_MODE_OFF);

        castControlView.setVisibility(View.VISIBLE);
        castControlView.setPlayer(castPlayer);
        player.setPlayWhenReady(false);
        playerView.setUseController(false);
    }

    /**
     * The session is gone: local playback resumes with its own controller, and the cast views are
     * hidden.
     */
    @Override
    public void onCastSessionUnavailable() {
        castActive = false;
        player.setPlayWhenReady(true);
        playerView.setUseController(true);
        castControlView.setVisibility(View.GONE);

        castTitleView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // restartTask is set in onPictureInPictureModeChanged when picture-in-picture ends.
        if (restartTask) {
            // After leaving picture-in-picture, restart the main task instead of returning to the PiP task
            finishAndRemoveTask();
            startActivity(Intent.makeRestartActivityTask(new ComponentName(this, MainActivity.class)));
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * In fullscreen, back only restores the portrait layout; otherwise it releases the shared
     * player before the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            isFullscreen = false;
            refreshLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (isEmbed) {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            } else {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            }

            // Requesting portrait and then unspecified turns the screen upright and afterwards
            // lets the sensor decide the orientation again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            // Playback stops here, before the screen finishes and onDestroy runs.
            releasePlayer();
            super.onBackPressed();
        }
    }

    /**
     * Keeps the layout in step with rotation: landscape enters fullscreen if it is not already on,
     * and portrait leaves it unless fullscreen was entered by the button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isFullscreen) {
                isFullscreen = true;
                fullscreenButton.setImageResource(R.drawable.ic_exit_full);
                refreshLayout.setVisibility(View.GONE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);

                if (isEmbed) {
                    playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                } else {
                    playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT && !fullscreenPending) {
            // This branch is skipped while fullscreenPending is true, so after the button
            // requested landscape a portrait report keeps the fullscreen layout. Only
            // toggleFullscreen clears that flag.
            if (isFullscreen) {
                fullscreenButton.setImageResource(R.drawable.ic_full_screen);
                isFullscreen = false;
                refreshLayout.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                if (isEmbed) {
                    playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
                } else {
                    playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
                }
            }
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Saves the resume position for movies, stops any cast playback and cancels the watch timer;
     * the shared player is released only when no newer details screen has taken it over.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (resumeEnabled && !vType.equals("tv")) {
            try {
                long storePosition = playbackPosition;
                // A playbackPosition of 1 or less means no position was captured, so the live
                // player position is used; if the player is already gone, the exception is
                // swallowed and nothing is saved.
                if (playbackPosition <= 1) {
                    storePosition = player.getCurrentPosition();
                }

                historyManager.savePosition(mediaKey, storePosition);
            } catch (Exception ignored) {

            }
        }

        releaseCastSession();
        // Interrupting ends the twenty-minute sleep early; the thread then checks isDestroyed
        // before it logs anything.
        stateThread.interrupt();
        if (activeInstance != this) {
            // A details screen opened from this one already owns the shared player and views.
            return;
        }
        releasePlayer();
    }

    /**
     * Listeners that depend on the bound views are wired here, after onCreate, and are set again
     * on each start.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Back to live: restores the live layout and replays currentUrl with channelUrl as the
        // stream type, which loadLiveTv set from the channel's stream_from value, then shows the
        // current program again.
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaybackInfo();
                preparePlayer(currentUrl, channelUrl, DetailsActivity2.this);
                statusText.setText(getString(R.string.watching_now) + " " + getString(R.string.reload_feature));
                reloadText.setVisibility(View.GONE);
                programTime.setText(currentProgramTime);
                programTitle.setText(currentProgramTitle);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtils.share(DetailsActivity2.this, titleView.getText().toString());
            }
        });

        // castListening keeps the cast listener to one across repeated starts. On devices flagged
        // noTouchscreen, castPlayer was never built, so the block is skipped, and any failure sets
        // that flag.
        if (!noTouchscreen && !castListening) {
            try {
                castPlayer.addListener(new Player.EventListener() {
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // Hides the spinner whenever the cast player is ready and shows it while
                        // buffering.
                        if ((playWhenReady && playbackState == Player.STATE_READY) || playbackState == Player.STATE_READY) {
                            loadingBar.setVisibility(View.GONE);
                        } else if (playbackState == Player.STATE_BUFFERING) {
                            loadingBar.setVisibility(View.VISIBLE);
                        }

                        Log.e("STATE PLAYER:::", String.valueOf(isPlaying));

                    }
                });
                castListening = true;
            } catch (Exception e) {
                noTouchscreen = true;
            }
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The overlay buttons follow the controller: they appear with it and hide with it.
        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {

                Log.e("Visibil", String.valueOf(visibility));

                if (visibility == View.VISIBLE) {
                    closeButton.setVisibility(View.VISIBLE);
                    fullscreenButton.setVisibility(View.VISIBLE);
                    pipButton.setVisibility(View.VISIBLE);

                    // The download button is shown only when enable_download was 2 and the screen
                    // is not live TV; for example, 1 shows the download list but not this button.
                    if (downloadEnabled.equals("2") && !isLiveTvFlag) {
                        downloadButton.setVisibility(View.VISIBLE);
                    } else {
                        downloadButton.setVisibility(View.GONE);
                    }

                    // The subtitle button appears only when the current source brought subtitles.
                    if (subtitles.size() != 0) {
                        subtitleButton.setVisibility(View.VISIBLE);
                    }

                } else {
                    closeButton.setVisibility(View.GONE);
                    fullscreenButton.setVisibility(View.GONE);
                    subtitleButton.setVisibility(View.GONE);
                    downloadButton.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * While playing, picture-in-picture keeps the video running and marks pipPending; in any other
     * pause the player is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.e("OnPause", "isPlaying: " + isPlaying);

        if (isPlaying && player != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
                pipPending = true;
            } else {
                player.setPlayWhenReady(false);
            }
        }
    }

    /**
     * Strips the screen down to the video for the small picture-in-picture window.
     */
    private void hidePlayerControls() {
        pipButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.GONE);
        mxPlayerButton.setVisibility(View.GONE);
        vlcButton.setVisibility(View.GONE);
        infoSection.setVisibility(View.GONE);
        actionsSection.setVisibility(View.GONE);
        liveNotice.setVisibility(View.GONE);
        liveInfoBox.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.GONE);
        liveNotice.setVisibility(View.GONE);
        subtitleButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);
    }

    /**
     * Entering picture-in-picture hides the extra controls, fills the window and keeps playing.
     * Leaving it restores the buttons, pauses playback and sets restartTask, so finish relaunches
     * the main task.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {

        if (isInPictureInPictureMode) {
            pipPending = true;
            hidePlayerControls();
            // Fill resizing plus crop scaling cover the whole small window instead of letterboxing
            // the video.
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            player.setPlayWhenReady(true);
        } else {
            restartTask = true;
            pipPending = false;
            pipButton.setVisibility(View.VISIBLE);
            trackButton.setVisibility(View.VISIBLE);
            mxPlayerButton.setVisibility(View.VISIBLE);
            vlcButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Request code 1 only logs whether the first permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                String value = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? "Permission Granted, Now you can use local drive ." : "Permission Denied, You cannot use local drive .";
                Log.e("value", value);
            }
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e("ACTIVITY:::", "STOP" + isPlaying);
    }

    /**
     * Sets up the screen in a fixed order: statics are reset, the theme is set before inflation,
     * views are bound, listeners are wired, content is requested, and then the timer, ads and the
     * upgrade check run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first, so a details screen opened from this one takes ownership of the shared player
        // before the older screen's onDestroy runs.
        activeInstance = this;
        ApiConfig.detailsVersion = "2";
        boolean isSubscribed = false;
        // Statics outlive the previous screen, so both are reset before the extras decide them
        // again.
        resumeEnabled = false;
        playMode = 1;
        // The theme must be set before super.onCreate and setContentView so that the layout
        // inflates with it.
        isDarkMode = getSharedPreferences("push", 0).getBoolean("dark", false);
        if (isDarkMode) {
            setTheme(R.style.AppTheme_NoActionBar_Dark);
        } else {
            setTheme(R.style.AppTheme_NoActionBar);

        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_player);
        appContext = this;
        // Required extra; movie turns on resume support.
        vType = getIntent().getStringExtra("vType");


        if (vType.equals("movie")) {
            resumeEnabled = true;
        }

        // Devices without a touchscreen are flagged, so cast setup is skipped and the upgrade
        // check can run.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        ) {
            noTouchscreen = false;
        } else {
            noTouchscreen = true;
        }

        try {
            // An active account switches the interstitial and banner settings to 0 before any ad
            // code reads them; a failing check leaves them unchanged.
            if (PrefHelper.isAccountActive(this)) {
                ApiConfig.interstitialStatus = "0";
                AppSettings.bannerAdStatus = "0";
            }

        } catch (Exception e) {

        }


        // Placeholder, so resumeDialog is not null before showResumeDialog replaces it.
        resumeDialog = new Dialog(this);
        // Logs one select_content event each time the screen is created.
        analytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "details_activity");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "activity");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        exoCastEnabled = isExoCastEnabled();
        legacyMode = isLegacyMode();

        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);

        final View decorView = getWindow().getDecorView();
        // The system clears the hiding flags when the bars are revealed, so the listener applies
        // them again on each change.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(IMMERSIVE_FLAGS);
            }
        });

        adContainer = findViewById(R.id.adContainer);
        bannerImage = findViewById(R.id.bannerImage);
        bannerFrame = findViewById(R.id.adFrame);
        commentsSection = findViewById(R.id.commentsSection);
        descriptionView = findViewById(R.id.contentPlot);

        // Optional view lookup; an exception here switches the screen into noTouchscreen handling.
        if (!noTouchscreen) {
            try {
                extraInfoView = findViewById(R.id.extraInfo);
            } catch (Exception e) {
                noTouchscreen = true;
            }
        }
        countryView = findViewById(R.id.contentCountry);
        titleView = findViewById(R.id.contentTitle);
        directorView = findViewById(R.id.contentDirector);
        writerView = findViewById(R.id.contentWriter);
        genreView = findViewById(R.id.contentGenre);
        refreshLayout = findViewById(R.id.refreshLayout);
        favoriteButton = findViewById(R.id.btnFavorite);
        closeButton = findViewById(R.id.btnClose);
        webView = findViewById(R.id.webView);
        loadingBar = findViewById(R.id.pbMovieLoading);
        relatedSection = findViewById(R.id.relatedSection);

        playerFrame = findViewById(R.id.playerFrame);

        relatedRecycler = findViewById(R.id.relatedRecycler);
        relatedLabel = findViewById(R.id.relatedTitle);
        shimmerView = findViewById(R.id.shimmer_view_container);
        commentButton = findViewById(R.id.commentButton);
        commentInput = findViewById(R.id.commentInputBox);
        commentRecycler = findViewById(R.id.commentRecycler);
        commentsBox = findViewById(R.id.commentsBox);
        playerView = findViewById(R.id.exoPlayerView);
        subtitleView = findViewById(R.id.subTitlesView);
        playerContainer = findViewById(R.id.playerContainer);
        fullscreenButton = findViewById(R.id.fullscreenPlayer);
        downloadButton = findViewById(R.id.downloadButton);
        pipButton = findViewById(R.id.pipMode);
        downloadRecycler = findViewById(R.id.downloadRecycler);
        subtitleButton = findViewById(R.id.btnSubtitle);
        trackButton = findViewById(R.id.trackButton);
        mxPlayerButton = findViewById(R.id.exoMxPlayer);
        vlcButton = findViewById(R.id.exoVlc);
        downloadContainer = findViewById(R.id.downloadSection);
        castButton = findViewById(R.id.mediaRouteButton);
        posterImage = findViewById(R.id.imgContent);

        ratingText = findViewById(R.id.contentRate);
        releaseText = findViewById(R.id.contentReleaseDate);


        if (!noTouchscreen) {
            try {
                castTitleView = findViewById(R.id.exoCastTitle);
                castControlView = findViewById(R.id.cast_control_view);
            } catch (Exception e) {
                noTouchscreen = true;
            }
        }

        loadingSection = findViewById(R.id.loadingSection);

        commentInputBox = findViewById(R.id.commentInputSection);

        scheduleRecycler = findViewById(R.id.scheduleRecycler);

        headerBox = findViewById(R.id.topSection);
        channelLogo = findViewById(R.id.channelLogo);
        shareButton = findViewById(R.id.btnShare);
        statusText = findViewById(R.id.statusText);
        programTime = findViewById(R.id.textView6);
        programTitle = findViewById(R.id.fileSize);
        infoSection = findViewById(R.id.infoSection);
        actionsSection = findViewById(R.id.sideActions);
        liveInfoBox = findViewById(R.id.liveInfo);
        liveNotice = findViewById(R.id.filmPlotTitle);

        castRecycler = findViewById(R.id.castRecycler);

        jumpToCommentsButton = findViewById(R.id.btnComentarios);

        if(vType.equals("movie")){
            jumpToCommentsButton.setVisibility(View.VISIBLE);
        }
        scheduleLabel = findViewById(R.id.scheduleTitle);
        reloadText = findViewById(R.id.reloadStream);
        adCard = findViewById(R.id.panelBanner);
        scrollView = findViewById(R.id.scrollView);

        // legacyMode comes from isLegacyMode, which returns false, so the ad card starts hidden.
        if (legacyMode) {
            adCard.setVisibility(View.VISIBLE);
        } else {
            adCard.setVisibility(View.GONE);
        }

        // Scrolls the page so that the top of the comments section comes into view.
        jumpToCommentsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollView.smoothScrollTo(0, commentsSection.getTop());
            }
        });

        adCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        ImageButton btnPlayContent = findViewById(R.id.btnPlayContent);

        // Play button. With playMode 1 it just resumes; otherwise it requires the signinstatus
        // preference to be 1 and then asks the payment status address. A success answer resumes,
        // nok opens the plan purchase screen and closes this one, and any other answer or a
        // network error changes nothing. Nothing happens while player is null.
        btnPlayContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player != null) {
                    if (playMode == 1) {
                        Log.e("PLAY:::", "RESUME");

                        player.setPlayWhenReady(true);
                    } else {

                        try {
                            SharedPreferences sp = getSharedPreferences("push", 0);
                            String signInStatus = sp.getString("signinstatus", "0");

                            if (signInStatus.compareTo("1") != 0) {
                                Intent intent = new Intent(DetailsActivity2.this, CreateLogin.class);
                                startActivity(intent);
                                DetailsActivity2.this.finish();
                            } else {
                                // The phone number stored in preferences, or 0 if none is stored,
                                // is sent as msisdn.
                                String payload = "&&msisdn=" + sp.getString("phone", "0");
                                String isPayedUrl = new AppSettings().getPaymentStatusUrl() + payload;
                                JsonObjectRequest request = new JsonObjectRequest(0, isPayedUrl, null, new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {
                                            if (response.getString("status").equals("success")) {
                                                player.setPlayWhenReady(true);
                                            } else if (response.getString("status").equals("nok")) {
                                                Intent intent = new Intent(DetailsActivity2.this, PurchasePlanActivity.class);
                                                startActivity(intent);
                                                DetailsActivity2.this.finish();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                });

                                RequestManager requestManager = new RequestManager(DetailsActivity2.this);
                                requestManager.addToQueue(request);

                            }
                        } catch (Exception e) {
                            // Any exception while preparing the check shows a fixed error message
                            // and returns to the main screen.
                            new DialogHelper(DetailsActivity2.this).showError("خطا رخ داد");
                            Intent intent = new Intent(DetailsActivity2.this, MainActivity.class);
                            startActivity(intent);
                            DetailsActivity2.this.finish();

                        }

                    }
                }
            }
        });


        // Dark mode recolors the header and the comment input area.
        if (isDarkMode) {
            headerBox.setBackgroundColor(getResources().getColor(R.color.gray_600));
            commentInputBox.setBackground(getResources().getDrawable(R.drawable.my_dark_button_bg));
            commentInput.setBackground(getResources().getDrawable(R.drawable.my_dark_button_bg));
            commentButton.setTextColor(getResources().getColor(R.color.white));
        }

        // Cast setup runs only on touchscreen devices. The route button becomes visible unless the
        // cast state reports no devices, and a failure anywhere switches to noTouchscreen
        // handling.
        if (!noTouchscreen) {
            try {
                com.google.android.gms.cast.framework.CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), castButton);
                castContext = com.google.android.gms.cast.framework.CastContext.getSharedInstance(this);
                castPlayer = new com.google.android.exoplayer2.ext.cast.CastPlayer(castContext);
                castPlayer.setSessionAvailabilityListener(this);

                if (castContext.getCastState() != CastState.NO_DEVICES_AVAILABLE) {
                    castButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                noTouchscreen = true;
            }
        }

        // historyManager exists only for movies; the code that uses it also runs only while
        // resumeEnabled is true.
        if (resumeEnabled) {
            historyManager = new PlayerHistoryManager(this);
        }

        shimmerView.startShimmer();
        // Read before any fullscreen change so that leaving fullscreen can restore this height.
        defaultPlayerHeight = playerFrame.getLayoutParams().height;
        loadingBar.setMax(100);
        loadingBar.setProgress(50);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailsActivity2.this.finish();
            }
        });

        // Same extra as vType; contentType drives loadContent.
        contentType = getIntent().getStringExtra("vType");
        videoId = getIntent().getStringExtra("id");

        if (!noTouchscreen) {
            try {
                castActive = getIntent().getBooleanExtra("castSession", false);
            } catch (Exception e) {

                noTouchscreen = true;
            }
        }


        // Series show their seasons in the relatedSeasons list and have no download section or ad
        // card; other types reuse relatedContents for their sources.
        if (contentType.equals("tvseries")) {
            seasonRecycler = findViewById(R.id.relatedSeasons);
            downloadContainer.setVisibility(View.GONE);
            adCard.setVisibility(View.GONE);
        } else {
            seasonRecycler = findViewById(R.id.relatedContents);
        }

        final SharedPreferences sp = getSharedPreferences("user", 0);

        sp.getBoolean("status", false);
        favoriteButton.setVisibility(View.VISIBLE);

        // The adapter is attached before loadComments so that its response can notify it.
        commentAdapter = new CommentAdapter(this, comments);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setNestedScrollingEnabled(false);
        commentRecycler.setAdapter(commentAdapter);
        // Kept in commentsUrl so that a successful post can reload the same list.
        commentsUrl = new AppSettings().getCommentsUrl().concat("&&id=").concat(videoId);

        final AppSettings settings = new AppSettings();

        loadComments(commentsUrl);

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is picked from the state before toggleFullscreen flips it, so leaving
                // fullscreen shows the enter icon.
                fullscreenButton.setImageResource(isFullscreen ? R.drawable.ic_full_screen : R.drawable.ic_exit_full);
                toggleFullscreen();
            }
        });

        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picture-in-picture needs Android O (API 26) or later; older devices get an error
                // dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    enterPictureInPictureMode();
                } else {
                    new DialogHelper(DetailsActivity2.this).showError("Your Device Does not support PIP mode!");
                }
            }
        });

        subtitleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSubtitleDialog(DetailsActivity2.this, subtitles);
            }
        });

        trackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getParameters fails while trackSelector is still null, that is before the first
                // playUrl, and the catch then shows a message instead of the dialog.
                try {
                    trackSelector.getParameters();
                    TrackSelectionDialog.newInstance(trackSelector, dialog -> {}).show(getSupportFragmentManager(), null);
                } catch (Exception e) {
                    new DialogHelper(DetailsActivity2.this).showError("قابلیت تغییر زبان بعد از شروع شدن فیلم قابل انجام می باشد");
                }
            }
        });

        vlcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Hands the current address to an external player if its package is installed;
                    // otherwise its store page opens.
                    if (isPackageInstalled("org.videolan.vlc")) {

                        Uri uri = Uri.parse(currentUrl);
                        Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
                        vlcIntent.setPackage("org.videolan.vlc");
                        vlcIntent.setDataAndTypeAndNormalize(uri, "video/*");

                        vlcIntent.putExtra("title", title + " | KidKat");

                        long position = 0L;

                        try {
                            // The start position is playbackPosition when one was captured (above
                            // 1), otherwise the live player position, and it stays 0 if reading
                            // that throws.
                            if (playbackPosition <= 1) {
                                position = player.getCurrentPosition();
                            } else {
                                position = playbackPosition;
                            }

                        } catch (Exception ignored) {

                        }

                        vlcIntent.putExtra("from_start", false);
                        vlcIntent.putExtra("position", position);

                        // Started for a result, with request code 42.
                        startActivityForResult(vlcIntent, 42);
                    } else {
                        openPlayStore(appContext, "org.videolan.vlc");
                    }
                } catch (Exception ignored) {

                }
            }
        });

        mxPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Two package variants are tried in order; the store page opened at the end is
                    // the one for the second variant.
                    if (isPackageInstalled("com.mxtech.videoplayer.pro")) {
                        Intent mpxIntent = new Intent(Intent.ACTION_VIEW);
                        mpxIntent.setData(Uri.parse(currentUrl));
                        mpxIntent.setPackage("com.mxtech.videoplayer.pro");
                        mpxIntent.putExtra("title", title + " | KidKat");
                        mpxIntent.putExtra("decode_mode", (byte) 2);

                        long position = 0L;

                        try {
                            if (playbackPosition <= 1) {
                                position = player.getCurrentPosition();
                            } else {
                                position = playbackPosition;
                            }

                        } catch (Exception ignored) {

                        }

                        // The position is passed as an int of milliseconds, which holds up to
                        // 2,147,483,647 ms, about 24.8 days.
                        mpxIntent.putExtra("position", (int) position);
                        startActivity(mpxIntent);
                    } else if (isPackageInstalled("com.mxtech.videoplayer.ad")) {
                        Intent mpxIntent = new Intent(Intent.ACTION_VIEW);
                        mpxIntent.setData(Uri.parse(currentUrl));
                        mpxIntent.setPackage("com.mxtech.videoplayer.ad");
                        mpxIntent.putExtra("title", title + " | KidKat");
                        mpxIntent.putExtra("decode_mode", (byte) 2);

                        long position = 0L;

                        try {
                            if (playbackPosition <= 1) {
                                position = player.getCurrentPosition();
                            } else {
                                position = playbackPosition;
                            }

                        } catch (Exception ignored) {

                        }

                        mpxIntent.putExtra("position", (int) position);
                        startActivity(mpxIntent);
                    } else {
                        openPlayStore(appContext, "com.mxtech.videoplayer.ad");
                    }

                } catch (Exception ignored) {

                }
            }
        });

        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commenting requires the status flag in the user preferences; without it, the
                // login screen opens and an error is shown.
                if (!sp.getBoolean("status", false)) {
                    startActivity(new Intent(DetailsActivity2.this, LoginActivity.class));

                    new DialogHelper(DetailsActivity2.this).showError(getString(R.string.vld_login));

                } else {

                    // Empty text is rejected before any request is made.
                    if (commentInput.getText().toString().equals("")) {
                        new DialogHelper(DetailsActivity2.this).showError(getString(R.string.vld_comment));
                        return;
                    }

                    // Uri.encode already turns the comment's spaces and line breaks into %20 and
                    // %0A, so the replaceAll calls only affect such characters in the other parts
                    // of the address.
                    String commentUrl = settings.getAddCommentUrl().concat("&&videos_id=").concat(videoId)
                            .concat("&&user_id=").concat(sp.getString("id", "0"))
                            .concat("&&comment=").concat(Uri.encode(commentInput.getText().toString()))
                            .replaceAll(" ", "%20").replaceAll("\n", "%0A");

                    // Disabled until postComment's response or error enables it again, so a second
                    // tap cannot send the same comment twice.
                    commentButton.setEnabled(false);
                    postComment(commentUrl);
                }

            }
        });

        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-in user toggles the favorite: isFavorite selects the remove address,
                // otherwise the add address is used, and the response handlers then update
                // isFavorite and the icon.
                if (sp.getBoolean("status", false)) {
                    favoriteButton.setVisibility(View.VISIBLE);
                    String url = new AppSettings().getAddFavoriteUrl() + "&&user_id=" + sp.getString("id", "0") + "&&videos_id=" + videoId;
                    if (isFavorite) {
                        String removeUrl = new AppSettings().getRemoveFavoriteUrl() + "&&user_id=" + sp.getString("id", "0") + "&&videos_id=" + videoId;
                        removeFromFavorites(removeUrl);
                    } else {

                        likeVideo(url);
                    }

                } else {
                    startActivity(new Intent(DetailsActivity2.this, LoginActivity.class));

                    new DialogHelper(DetailsActivity2.this).showError(getString(R.string.vld_login));
                }

            }
        });


        // Only warns; loadContent still runs, and its requests fail on their own.
        if (!isNetworkAvailable()) {
            new DialogHelper(this).showError(getString(R.string.no_internet_connection));
        }

        loadContent();

        // Pull to refresh clears the lists that the loaders append to and reloads; loadContent
        // clears videos and related itself.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetLists();
                loadContent();
            }
        });

        // Watch timer: sleeps 1,200,000 ms, which is 20 minutes, then logs Watch_Online with the
        // title and id. The finally block also runs after an interrupt, so the isDestroyed check
        // is what stops the event when the screen closes early.
        stateThread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1200000);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (DetailsActivity2.this.isDestroyed()) return;
                        Bundle param = new Bundle();
                        param.putString("MovieName", titleView.getText().toString());
                        param.putString("Id", videoId);
                        analytics.logEvent("Watch_Online", param);
                    } catch (Exception e2) {

                    }
                }
            }
        };
        stateThread.start();


        // Loading an interstitial needs status 1 and a launchcount above 50, so the 51st launch is
        // the first to load one.
        if (ApiConfig.interstitialStatus.compareTo("1") == 0) {
            if (getSharedPreferences("push", 0).getInt("launchcount", 0) > 50) {
                loadInterstitialAd();
            }
        }

        try {
            if (PrefHelper.isAccountActive(this)) {
                isSubscribed = true;
            }

        } catch (Exception e) {

        }

        // Custom banner for non-subscribers. The stored text is split on #: image address, width
        // and height in pixels, then the click address. For example, a#320#50#b sizes the image
        // 320 by 50. A missing part or a non-number hides the banner frame.
        if (PrefHelper.getMyBannerDetailEnabled(MyAppClass.getAppContext()).equals("1") && !isSubscribed) {

            try {
                bannerFrame.setVisibility(View.VISIBLE);
                String bannerStr = PrefHelper.getMyBannerDetailData(MyAppClass.getAppContext());
                final String[] bannerParts = bannerStr.split("#");

                Picasso.get().load(bannerParts[0]).into(bannerImage);
                bannerImage.getLayoutParams().width = Integer.parseInt(bannerParts[1]);
                bannerImage.getLayoutParams().height = Integer.parseInt(bannerParts[2]);
                bannerImage.requestLayout();

                bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = bannerParts[3];
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Chrome is not installed, let the user choose a browser
                            intent.setPackage(null);
                            startActivity(Intent.createChooser(intent, "Select Browser"));
                        }
                    }
                });
            } catch (Exception ex) {
                bannerFrame.setVisibility(View.GONE);
            }

        }

        // Runs on devices flagged noTouchscreen when the payment settings require it. With no
        // saved token the user is sent to login, and an inactive account gets an upgrade dialog
        // whose two buttons both finish this screen.
        if ((noTouchscreen) && (shouldShowUpgradeDialog())) {
            authManager = new AuthManager(this);
            authToken = authManager.getUser().getToken();

            if (authToken == null) {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else if (!PrefHelper.isAccountActive(this)) {

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("ارتقا به نسخه ویژه");
                builder.setIcon(R.drawable.ic_baseline_info_24);
                builder.setInverseBackgroundForced(true);
                builder.setMessage("برای استفاده از مووی جوان بر روی تلویزیون باید برنامه را به نسخه ویژه ارتقا دهید.");
                builder.setPositiveButton("ارتقا به نسخه ویژه", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(MyAppClass.getAppContext(), PurchasePlanActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("در فرصت دیگر", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                });

                // Not cancellable, so only one of the two buttons closes it.
                builder.setCancelable(false);

                final androidx.appcompat.app.AlertDialog upgradeDialog = builder.create();
                // The dialog text is right-to-left, and the layout direction is switched once the
                // dialog window exists.
                upgradeDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        try {
                            upgradeDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                });

                upgradeDialog.show();

                // The message view exists only after show, so the font is applied here.
                try {
                    Typeface face = androidx.core.content.res.ResourcesCompat.getFont(this, R.font.yekan);
                    TextView textView = (TextView) upgradeDialog.findViewById(android.R.id.message);
                    textView.setTypeface(face);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }

            }
        }
    }

    /**
     * Leaving the app, for example through the home key, while pipPending is set moves playback
     * into picture-in-picture.
     */
    @Override
    public void onUserLeaveHint() {
        if (pipPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            enterPictureInPictureMode();
        }
    }

    /**
     * Focus comes back after dialogs and other windows close, so the immersive flags are applied
     * again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);

    }


    /**
     * Builds a new dialog on each call around a list of the given links, and keeps it in
     * subtitleDialog so that the adapter's item click and the close icon can cancel it.
     */
    public void showSubtitleDialog(final Context context, final List<ServerLink> server) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.subtitle_dialog, viewGroup, false);

        ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.img_close_dialog);

        RecyclerView subtitleRecycler = (RecyclerView) dialogView.findViewById(R.id.subtitle_recycler);

        SubtitleAdapter subtitleAdapter = new SubtitleAdapter(context, server);

        subtitleRecycler.setLayoutManager(new LinearLayoutManager(this));

        subtitleRecycler.setAdapter(subtitleAdapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);
        subtitleDialog = builder.create();
        subtitleDialog.show();


        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subtitleDialog.cancel();
            }
        });
    }

    /**
     * Sideloads a WebVTT subtitle: wraps the file in a single-sample source marked English, merges
     * it with the given video source, and prepares the player again without resetting position or
     * state, so playback continues where it was. A null address only shows a toast.
     */
    public void addSubtitles(MediaSource mediaSource, String subtitleUrl, Context context) {
        if (subtitleUrl != null) {

            Uri uri = Uri.parse(subtitleUrl);

            // The format is fixed to VTT with language en, whatever the link's name is.
            Format textFormat = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, Format.NO_VALUE, "en");
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "com.google.android.gms.ads.AdActivity"), new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter());
            SingleSampleMediaSource subtitleSource =
                    new SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(uri, textFormat, C.TIME_UNSET);
            // Plays the video with the sideloaded subtitle.
            MergingMediaSource mergedSource =
                    new MergingMediaSource(mediaSource, subtitleSource);

            player.prepare(mergedSource, false, false);

        } else {

            Toast.makeText(context, "there is no subtitle", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts inline playback of one address. It replaces the player, builds a source for the
     * stream type, looks up a resume position for movies, prepares the source paused and installs
     * the state listener. The two branches for the exoCastEnabled setting differ in the source
     * type and in how a failed history lookup is reported.
     */
    public void playUrl(String url, Context context, String streamType) {
        currentUrl = url;
        loadingBar.setVisibility(View.VISIBLE);

        // The previous player is released before a new one is built, so two players are not
        // decoding at once.
        SimpleExoPlayer oldPlayer = player;
        if (oldPlayer != null) {
            oldPlayer.release();
        }

        webView.setVisibility(View.GONE);
        playerContainer.setVisibility(View.VISIBLE);

        String enableDownload = downloadEnabled;
        // An enable_download of 0 hides the download button; any other value leaves the button to
        // the controller listener.
        if (enableDownload != null && enableDownload.equals("0")) {
            downloadButton.setVisibility(View.GONE);
        }

        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory trackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(trackSelectionFactory);

        com.google.android.exoplayer2.DefaultRenderersFactory renderersFactory = new com.google.android.exoplayer2.DefaultRenderersFactory(context);
        // Extension renderers are preferred over the platform decoders where they are available.
        renderersFactory.setExtensionRendererMode(com.google.android.exoplayer2.DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        SimpleExoPlayer.Builder playerBuilder = new SimpleExoPlayer.Builder(context, renderersFactory);
        playerBuilder.setTrackSelector(trackSelector);
        SimpleExoPlayer newPlayer = playerBuilder.build();
        player = newPlayer;

        // adsLoader follows the newest player on the exoCastEnabled path.
        if (exoCastEnabled) {
            adsLoader.setPlayer(newPlayer);
        }

        playerView.setPlayer(newPlayer);
        // Starts paused; playback waits for the play button or the resume dialog.
        player.setPlayWhenReady(false);

        Uri uri = Uri.parse(url);

        if (exoCastEnabled) {
            if (streamType.equals("hls")) {
                currentSource = buildCastSource(uri, playerView);
            } else if (streamType.equals("youtube")) {
                Log.e("youtube url  :: ", url);
                // YouTube addresses are resolved asynchronously by extractYoutube, with a fixed
                // format number for each stream type; no source is assigned here for them.
                extractYoutube(url, context, 18);
            } else if (streamType.equals("youtube-live")) {
                Log.e("youtube url  :: ", url);
                extractYoutube(url, context, 133);
            } else {
                currentSource = buildCastSource(uri, playerView);
            }

            if (resumeEnabled) {
                if (!vType.equals("tv")) {
                    try {
                        // Reads the history row for this item through a short-lived Room database
                        // that allows main-thread queries, and closes it right after the read. On
                        // this path a NullPointerException shows an error dialog.
                        mediaKey = getMediaInfoKey();
                        androidx.room.RoomDatabase.Builder<PlayerHistoryDB> dbBuilder = androidx.room.Room.databaseBuilder(context, PlayerHistoryDB.class, "Player_DB");
                        dbBuilder.allowMainThreadQueries();
                        historyDb = dbBuilder.build();
                        watchProgress = historyDb.getPlayerHistoryDao().getById(mediaKey);
                        historyDb.close();
                    } catch (NullPointerException e) {
                        new DialogHelper(this).showError("Something went wrong!");
                    }
                }

                if (!vType.equals("tv")) {
                    try {
                        // A missing row leaves watchProgress null, so this throws and the catch
                        // stores -1 for the key; a stored 0 or -1 skips the dialog.
                        if (watchProgress.getTimestamp() > 0L) {
                            player.setPlayWhenReady(false);
                            showResumeDialog();
                        }
                    } catch (NullPointerException e) {
                        historyManager.updatePosition(mediaKey, -1L);
                    }
                }
            }

            // A YouTube source is prepared when the extractor has found its stream.
            if (!streamType.startsWith("youtube")) player.prepare(currentSource, true, false);
        } else {
            // HLS addresses get an adaptive HLS source; every other non-YouTube type gets a
            // progressive source.
            if (streamType.equals("hls")) {
                mediaSource = buildSource(uri, this);
            } else if (streamType.equals("youtube")) {
                Log.e("youtube url  :: ", url);
                extractYoutube(url, context, 18);
            } else if (streamType.equals("youtube-live")) {
                Log.e("youtube url  :: ", url);
                extractYoutube(url, context, 133);
            } else {
                mediaSource = buildMediaSource(uri, this);
            }

            // Same lookup as in the exoCastEnabled branch, except that a NullPointerException is
            // ignored silently.
            if (resumeEnabled) {
                if (!vType.equals("tv")) {
                    try {
                        mediaKey = getMediaInfoKey();
                        androidx.room.RoomDatabase.Builder<PlayerHistoryDB> dbBuilder = androidx.room.Room.databaseBuilder(context, PlayerHistoryDB.class, "Player_DB");
                        dbBuilder.allowMainThreadQueries();
                        historyDb = dbBuilder.build();
                        watchProgress = historyDb.getPlayerHistoryDao().getById(mediaKey);
                        historyDb.close();
                    } catch (NullPointerException e) {

                    }
                }

                if (!vType.equals("tv")) {
                    try {
                        if (watchProgress.getTimestamp() > 0L) {
                            player.setPlayWhenReady(false);
                            showResumeDialog();
                        }
                    } catch (NullPointerException e) {
                        historyManager.updatePosition(mediaKey, -1L);
                    }
                }
            }

            // A YouTube source is prepared when the extractor has found its stream.
            if (!streamType.startsWith("youtube")) player.prepare(mediaSource, true, false);
        }

        // A new listener is added to each new player. Ready with playWhenReady set means playing,
        // ready otherwise means paused, buffering shows the spinner, and idle or ended records the
        // content position.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    isPlaying = true;
                    loadingBar.setVisibility(View.GONE);
                } else if (playbackState == Player.STATE_READY) {
                    loadingBar.setVisibility(View.GONE);
                    isPlaying = false;
                } else if (playbackState == Player.STATE_BUFFERING) {
                    isPlaying = false;
                    loadingBar.setVisibility(View.VISIBLE);
                } else {
                    // Idle or ended: the position is kept so that the later save in onDestroy and
                    // the hand-off to external players resume from here.
                    isPlaying = false;
                    Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
                    playbackPosition = player.getContentPosition();
                    return;
                }

                Log.e("STATE PLAYER:::", String.valueOf(isPlaying));
            }
        });
    }

    /**
     * Routes an address by stream type: embed, vimeo, gdrive and youtube-live load in the WebView,
     * and anything else, including hls, youtube and plain files, goes to playUrl.
     */
    public void preparePlayer(final String url, String streamType, Context context) {

        Log.e("vTYpe :: ", streamType);

        if (streamType.equals("embed") || streamType.equals("vimeo") || streamType.equals("gdrive") || streamType.equals("youtube-live")) {
            isEmbed = false;
            loadEmbed(url, context, streamType);
        } else {
            isEmbed = true;
            playUrl(url, context, streamType);

        }
    }

    /**
     * Only the address is kept; it becomes currentUrl for the cast info, the history key and the
     * external players.
     */
    public void updateEpisodeInfo(String streamUrl, String seasonName, String episodeName) {
        currentUrl = streamUrl;
    }

    /**
     * Stores the value that the reload link later passes to preparePlayer as the stream type;
     * loadLiveTv supplies the channel's stream_from.
     */
    public void setChannelUrl(String streamUrl) {
        channelUrl = streamUrl;
    }

    /**
     * True when the package manager knows the package; a NameNotFoundException means it is not
     * installed.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Looks among the handlers of a market: address for the store app's own activity and launches
     * it explicitly in a fresh task; if none matches, the web store page opens instead.
     */
    public void openPlayStore(Context context, String appName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName));
        boolean marketFound = false;

        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
            context.startActivity(webIntent);
        }
    }


    /**
     * Resolves a YouTube page to direct stream addresses on a background task. When the requested
     * format number is present, its address is wrapped in a progressive source and prepared;
     * otherwise nothing is prepared.
     */
    private void extractYoutube(String url, final Context context, final int playbackItag) {

        at.huber.youtubeExtractor.YouTubeExtractor ytEx = new at.huber.youtubeExtractor.YouTubeExtractor(context) {
            @Override
            public void onExtractionComplete(SparseArray<at.huber.youtubeExtractor.YtFile> streams, at.huber.youtubeExtractor.VideoMeta vidMeta) {
                if (streams != null && streams.get(playbackItag) != null) {
                    String streamUrl = streams.get(playbackItag).getUrl();
                    Log.e("YOUTUBE::", String.valueOf(streamUrl));

                    try {
                        MediaSource mediaSource = buildMediaSource(Uri.parse(streamUrl), context);
                        player.prepare(mediaSource, true, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        };

        ytEx.extract(url, true, true);
    }

    /**
     * Shows a page instead of the native player. It releases the player only if it was playing,
     * hides the player container and the download button, and loads the address with JavaScript
     * enabled.
     */
    private void loadEmbed(String url, Context context, String streamType) {

        if (isPlaying) {
            player.release();
        }

        loadingBar.setVisibility(View.GONE);
        playerContainer.setVisibility(View.GONE);


        downloadButton.setVisibility(View.GONE);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches movie details and fills the screen. Everything after the request runs in one try
     * block, so a missing key or a bad value stops the rest of the parsing and leaves the later
     * sections empty.
     */
    private void loadMovie(String type, String id) {
        final String param1 = "&&type=" + type;
        final String param2 = "&id=" + id;
        // Reset so that a reload rebuilds the joined texts instead of appending to the old ones.
        directors = "";
        genres = "";
        countries = "";

        String url = new AppSettings().getDetailsUrl() + param1 + param2;


        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);

                try {


                    downloadEnabled = response.getString("enable_download");
                    thumbnailUrl = response.getString("thumbnail_url");

                    // A value of 1 shows the download list unless legacyMode is on; any other
                    // value hides the button, the list and the ad card.
                    if (downloadEnabled.equals("1")) {

                        if (legacyMode) {
                            downloadButton.setVisibility(View.GONE);
                            downloadContainer.setVisibility(View.GONE);
                            downloadRecycler.setVisibility(View.GONE);
                        } else {
                            downloadContainer.setVisibility(View.VISIBLE);
                            downloadRecycler.setVisibility(View.VISIBLE);
                        }

                    } else {
                        downloadButton.setVisibility(View.GONE);
                        downloadContainer.setVisibility(View.GONE);
                        downloadRecycler.setVisibility(View.GONE);

                        adCard.setVisibility(View.GONE);
                    }


                    title = response.getString("title");

                    try {
                        // A missing or non-numeric runtime becomes 0.
                        runtime = Integer.parseInt(response.getString("runtime"));
                    } catch (Exception e) {
                        runtime = 0;
                    }

                    originalTitle = title;

                    ImageView imageView = findViewById(R.id.detail_movie_img);
                    Picasso.get().load(response.getString("poster_url")).into(imageView);

                    titleView.setText(title);

                    ApiConfig.currentTitle = title;
                    releaseText.setText(response.getString("release"));
                    ratingText.setText("IMDB: " + response.getString("imdb_rating"));
                    // The year is the first four characters of release, so a release shorter than
                    // four characters throws and ends the parsing.
                    ApiConfig.currentYear = response.getString("release").substring(0, 4);
                    descriptionView.setText(response.getString("description"));

                    RequestCreator picassoRequest = Picasso.get().load(response.getString("thumbnail_url"));
                    picassoRequest.placeholder(R.drawable.placeholder);
                    picassoRequest.into(posterImage);

                    videoQuality = response.getString("video_quality");
                    release = response.getString("release");

                    // tmps[0] is the part before the first dash, for example 2019 from 2019-05-01,
                    // and it is recorded as the year in the history.
                    String[] tmps = release.split("-");

                    contentHistory = new ContentHistoryManager(getApplicationContext());

                    // The history category follows ApiConfig.contentType: movie, or animation for
                    // anything else.
                    if (ApiConfig.contentType.equals("movie")) {
                        contentHistory.addContent(id, title, videoQuality, tmps[0], response.getString("poster_url"), response.getString("description"), type, "movie");
                    } else {
                        contentHistory.addContent(id, title, videoQuality, tmps[0], response.getString("poster_url"), response.getString("description"), type, "animation");
                    }

                    JSONArray directorsArray = response.getJSONArray("director");

                    // Joins director names with commas and no trailing comma, so A and B give A,B.
                    for (int i = 0; i < directorsArray.length(); i++) {

                        JSONObject c = directorsArray.getJSONObject(i);

                        if (i == directorsArray.length() - 1) {
                            directors += c.getString("name");
                        } else {
                            directors += c.getString("name") + ",";
                        }
                    }

                    directorView.setText(directors);

                    String writers = response.getString("writer");
                    String[] splitWriters = writers.split(",");

                    // Only the first comma-separated writer is shown: X,Y shows X.
                    writerView.setText(splitWriters[0]);

                    JSONArray castArray = response.getJSONArray("cast");

                    for (int i = 0; i < castArray.length(); i++) {

                        JSONObject cast = castArray.getJSONObject(i);

                        MediaInfo2 media = new MediaInfo2();
                        media.setUrl(cast.getString("star_id"));
                        media.setTitle(cast.getString("name"));
                        media.setBanner(cast.getString("url"));
                        media.setImageUrl(cast.getString("image_url"));
                        DetailsActivity2.this.cast.add(media);

                    }

                    castAdapter.notifyDataSetChanged();

                    // Joins genre names with a separator: Drama then Family gives Drama | Family.
                    // A genre with id 12, or with a fixed name, sets playMode to 1.
                    JSONArray genresArray = response.getJSONArray("genre");

                    for (int i = 0; i < genresArray.length(); i++) {

                        JSONObject g = genresArray.getJSONObject(i);

                        if (i == genresArray.length() - 1) {
                            genres += g.getString("name");

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }

                        } else if (i == genresArray.length() - 1) {
                            genres += g.getString("name");

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }

                        } else {
                            genres += g.getString("name") + " | ";

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }
                        }
                    }

                    genreView.setText(genres);

                    JSONArray countryArray = response.getJSONArray("country");

                    // Country names are joined the same way as the genres.
                    for (int i = 0; i < countryArray.length(); i++) {

                        JSONObject g = countryArray.getJSONObject(i);

                        if (i == countryArray.length() - 1) {
                            countries += g.getString("name");
                        } else if (i == countryArray.length() - 1) {
                            countries += g.getString("name");
                        } else {
                            countries += g.getString("name") + " | ";
                        }

                    }

                    countryView.setText(countries);

                    // Each source becomes a list entry holding its label, address and file type.
                    // The last mp4 source sets streamUrl, the first source's subtitles seed the
                    // subtitle list, and sources without subtitles get nullLabel as their
                    // language.
                    JSONArray videosArray = response.getJSONArray("videos");

                    for (int i = 0; i < videosArray.length(); i++) {

                        JSONObject mediaObject = videosArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();
                        mediaItem.setTitle(mediaObject.getString("label"));
                        mediaItem.setOverview(mediaObject.getString("file_url"));
                        mediaItem.setCategory(mediaObject.getString("file_type"));

                        if (mediaObject.getString("file_type").equals("mp4")) {
                            streamUrl = mediaObject.getString("file_url");
                        }

                        // Every source must carry a subtitle array, even an empty one; otherwise
                        // getJSONArray throws and parsing stops.
                        JSONArray subtitlesArray = mediaObject.getJSONArray("subtitle");

                        if (subtitlesArray.length() != 0) {
                            List<ServerLink> subtitles = new ArrayList<>();

                            for (int j = 0; j < subtitlesArray.length(); j++) {
                                JSONObject mediaObject2 = subtitlesArray.getJSONObject(j);
                                ServerLink server = new ServerLink();
                                server.setUrl(mediaObject2.getString("url"));
                                server.setName(mediaObject2.getString("language"));
                                subtitles.add(server);
                            }

                            // Only the first source's subtitles are offered before the user picks
                            // a source; a pick then replaces the list with that source's own
                            // links.
                            if (i == 0) {
                                DetailsActivity2.this.subtitles.addAll(subtitles);
                            }

                            mediaItem.setServers(subtitles);


                        } else {
                            mediaItem.setLanguage(nullLabel);
                        }

                        DetailsActivity2.this.videos.add(mediaItem);
                    }

                    videoAdapter.notifyDataSetChanged();

                    // Related movies; the label is hidden when the list stays empty.
                    JSONArray relatedArray = response.getJSONArray("related_movie");

                    for (int i = 0; i < relatedArray.length(); i++) {

                        JSONObject k = relatedArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();

                        mediaItem.setTitle(k.getString("title"));
                        mediaItem.setThumbnail(k.getString("thumbnail_url"));
                        mediaItem.setImdbRating(k.getString("imdb_rating"));
                        mediaItem.setVideoId(k.getString("videos_id"));
                        mediaItem.setRelease(k.getString("release"));
                        mediaItem.setType("movie");

                        mediaItem.setPosterUrl(k.getString("poster_url"));
                        mediaItem.setWriter(k.getString("writer"));
                        mediaItem.setRuntime(k.getString("runtime"));
                        related.add(mediaItem);
                    }

                    if (related.size() == 0) {
                        relatedLabel.setVisibility(View.GONE);
                    }

                    relatedAdapter.notifyDataSetChanged();

                    // Download links reuse SeriesItem fields: overview holds the address, playUrl
                    // the file size and year the resolution.
                    JSONArray downloadsArray = response.getJSONArray("download_links");

                    for (int i = 0; i < downloadsArray.length(); i++) {

                        JSONObject k = downloadsArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();

                        mediaItem.setTitle(k.getString("label"));
                        mediaItem.setOverview(k.getString("download_url"));
                        mediaItem.setPlayUrl(k.getString("file_size"));
                        mediaItem.setYear(k.getString("resolution"));
                        downloads.add(mediaItem);
                    }

                    downloadAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only stop the refresh indicator; the shimmer keeps running.
                refreshLayout.setRefreshing(false);

            }
        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);
    }

    /**
     * Replaces the receiver's queue with one item that autoplays and preloads 20 seconds ahead.
     * Without a connected session, or without a remote client, it only logs.
     */
    public void switchEpisode(final Context context, final View view, final MediaInfo mediaInfo) {

        final com.google.android.gms.cast.framework.CastSession castSession =
                com.google.android.gms.cast.framework.CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();

        if (castSession != null && castSession.isConnected()) {
            final com.google.android.gms.cast.framework.media.RemoteMediaClient remoteMediaClient = castSession
                    .getRemoteMediaClient();

            if (remoteMediaClient == null) {
                Log.w(TAG, "showQueuePopup(): null RemoteMediaClient");
                return;
            }

            MediaQueueItem.Builder itemBuilder = new MediaQueueItem.Builder(mediaInfo);
            itemBuilder.setAutoplay(true);
            itemBuilder.setPreloadTime(20);
            MediaQueueItem mediaItem = itemBuilder.build();

            remoteMediaClient.queueLoad(new MediaQueueItem[]{mediaItem}, 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, null);

        } else {
            Log.w(TAG, "showQueuePopup(): not connected to a cast device");
        }
    }

    /**
     * Stops and releases the shared player, detaches it from the static view, and then nulls both.
     */
    public void releasePlayer() {
        if (player != null) {
            // Kept for onDestroy, which saves the resume position after the player is gone.
            playbackPosition = player.getCurrentPosition();
            player.setPlayWhenReady(true);
            player.stop();
            player.release();
            player = null;
            // playerView is static, so nulling it affects any instance that still shows it until
            // onCreate binds it again.
            playerView.setPlayer(null);
            playerView = null;

            System.out.println("releasePlayer");
        }
    }

    /**
     * Stops cast playback without ending the session.
     */
    public void releaseCastSession() {
        if (castPlayer != null) {
            castPlayer.setPlayWhenReady(false);
            castPlayer.stop();
        }
    }

    /**
     * Live layout: hides the archive details and the extra player buttons and shows the live
     * notice.
     */
    public void showPlaybackInfo() {

        actionsSection.setVisibility(View.GONE);
        infoSection.setVisibility(View.GONE);

        liveNotice.setVisibility(View.VISIBLE);

        pipButton.setVisibility(View.GONE);
        trackButton.setVisibility(View.GONE);
        mxPlayerButton.setVisibility(View.GONE);
        vlcButton.setVisibility(View.GONE);
        downloadButton.setVisibility(View.GONE);

        liveInfoBox.setVisibility(View.GONE);
    }

    /**
     * Archive layout for a guide program: the reverse of showPlaybackInfo, plus the reload link
     * back to live.
     */
    public void showProgramControls() {

        infoSection.setVisibility(View.VISIBLE);
        actionsSection.setVisibility(View.VISIBLE);
        liveNotice.setVisibility(View.GONE);
        liveInfoBox.setVisibility(View.VISIBLE);
        pipButton.setVisibility(View.VISIBLE);
        trackButton.setVisibility(View.VISIBLE);
        mxPlayerButton.setVisibility(View.VISIBLE);
        vlcButton.setVisibility(View.VISIBLE);
        reloadText.setVisibility(View.VISIBLE);
        liveNotice.setVisibility(View.GONE);

        statusText.setText(getResources().getString(R.string.watching_archive));

    }

    /**
     * Fetches series details. It works like loadMovie, but videos holds seasons, each carrying its
     * episodes, and directors, genres and countries are not reset here; resetLists clears them
     * before a refresh.
     */
    private void loadTvSeries(String type, String id) {
        final String param1 = "&&type=" + type;
        final String param2 = "&id=" + id;
        String url = new AppSettings().getDetailsUrl() + param1 + param2;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                refreshLayout.setRefreshing(false);
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);

                try {

                    title = response.getString("title");
                    thumbnailUrl = response.getString("thumbnail_url");
                    seriesTitle = title;

                    ImageView imageView = findViewById(R.id.detail_movie_img);
                    videoQuality = response.getString("video_quality");
                    release = response.getString("release");

                    String[] tmps = release.split("-");

                    Picasso.get().load(response.getString("poster_url")).into(imageView);

                    titleView.setText(title);

                    ApiConfig.currentTitle = title;

                    try {
                        runtime = Integer.parseInt(response.getString("runtime"));
                    } catch (Exception e) {
                        runtime = 0;
                    }

                    releaseText.setText(response.getString("release"));
                    ratingText.setText("IMDB: " + response.getString("imdb_rating"));
                    ApiConfig.currentYear = response.getString("release").substring(0, 4);
                    descriptionView.setText(response.getString("description"));

                    RequestCreator picassoRequest = Picasso.get().load(response.getString("thumbnail_url"));
                    picassoRequest.placeholder(R.drawable.placeholder);
                    picassoRequest.into(posterImage);

                    // Only 0 changes anything here: it hides the download button.
                    downloadEnabled = response.getString("enable_download");

                    if (downloadEnabled.equals("0")) {
                        downloadButton.setVisibility(View.GONE);
                    }

                    contentHistory = new ContentHistoryManager(getApplicationContext());

                    if (ApiConfig.contentType.equals("movie")) {
                        contentHistory.addContent(id, title, videoQuality, tmps[0], response.getString("poster_url"), response.getString("description"), type, "movie");
                    } else {
                        contentHistory.addContent(id, title, videoQuality, tmps[0], response.getString("poster_url"), response.getString("description"), type, "animation");
                    }

                    JSONArray directorsArray = response.getJSONArray("director");

                    for (int i = 0; i < directorsArray.length(); i++) {

                        JSONObject c = directorsArray.getJSONObject(i);

                        if (i == directorsArray.length() - 1) {
                            directors += c.getString("name");
                        } else {
                            directors += c.getString("name") + ",";
                        }
                    }

                    directorView.setText(directors);

                    String writers = response.getString("writer");
                    String[] splitWriters = writers.split(",");

                    writerView.setText(splitWriters[0]);

                    JSONArray castArray = response.getJSONArray("cast");

                    for (int i = 0; i < castArray.length(); i++) {

                        JSONObject cast = castArray.getJSONObject(i);
                        MediaInfo2 media = new MediaInfo2();
                        media.setUrl(cast.getString("star_id"));
                        media.setTitle(cast.getString("name"));
                        media.setBanner(cast.getString("url"));
                        media.setImageUrl(cast.getString("image_url"));
                        DetailsActivity2.this.cast.add(media);

                    }

                    castAdapter.notifyDataSetChanged();

                    JSONArray genresArray = response.getJSONArray("genre");

                    for (int i = 0; i < genresArray.length(); i++) {

                        JSONObject g = genresArray.getJSONObject(i);

                        if (i == genresArray.length() - 1) {
                            genres += g.getString("name");

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }

                        } else if (i == genresArray.length() - 1) {
                            genres += g.getString("name");

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }

                        } else {
                            genres += g.getString("name") + " | ";

                            if (g.getInt("genre_id") == 12) {
                                playMode = 1;
                            }

                            if (g.getString("name").compareTo("رایگان") == 0) {
                                playMode = 1;
                            }
                        }
                    }

                    genreView.setText(genres);

                    JSONArray countryArray = response.getJSONArray("country");

                    for (int i = 0; i < countryArray.length(); i++) {

                        JSONObject g = countryArray.getJSONObject(i);

                        if (i == countryArray.length() - 1) {
                            countries += g.getString("name");
                        } else if (i == countryArray.length() - 1) {
                            countries += g.getString("name");
                        } else {
                            countries += g.getString("name") + " | ";
                        }

                    }

                    countryView.setText(countries);

                    JSONArray relatedArray = response.getJSONArray("related_tvseries");

                    for (int i = 0; i < relatedArray.length(); i++) {

                        JSONObject k = relatedArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();

                        mediaItem.setTitle(k.getString("title"));
                        mediaItem.setThumbnail(k.getString("thumbnail_url"));
                        mediaItem.setImdbRating(k.getString("imdb_rating"));
                        mediaItem.setVideoId(k.getString("videos_id"));
                        mediaItem.setRelease(k.getString("release"));
                        mediaItem.setType("tvseries");
                        mediaItem.setPosterUrl(k.getString("poster_url"));
                        mediaItem.setWriter(k.getString("writer"));
                        mediaItem.setRuntime(k.getString("runtime"));
                        related.add(mediaItem);
                    }

                    if (related.size() == 0) {
                        relatedLabel.setVisibility(View.GONE);
                    }

                    relatedAdapter.notifyDataSetChanged();

                    // Each season becomes one entry carrying its episodes, and the adapter is
                    // created and attached again after every season.
                    JSONArray videoArray = response.getJSONArray("season");

                    for (int i = 0; i < videoArray.length(); i++) {

                        JSONObject mediaObject = videoArray.getJSONObject(i);

                        SeriesItem seasonItem = new SeriesItem();

                        String seasonName = mediaObject.getString("seasons_name");

                        seasonItem.setTitle(mediaObject.getString("seasons_name"));

                        Log.e("Season Name 1::", mediaObject.getString("seasons_name"));

                        // A season without an episodes array throws and stops the parsing.
                        JSONArray episodesArray = mediaObject.getJSONArray("episodes");

                        List<Episode> episodes = new ArrayList<>();
                        episodes.clear();

                        for (int j = 0; j < episodesArray.length(); j++) {
                            JSONObject k = episodesArray.getJSONObject(j);
                            Episode episode = new Episode();
                            episode.setSeasonName(seasonName);
                            episode.setLabel(k.getString("episodes_name"));
                            episode.setFileUrl(k.getString("file_url"));
                            episode.setFileType(k.getString("file_type"));
                            episode.setImageUrl(k.getString("image_url"));
                            episodes.add(episode);
                        }

                        seasonItem.setEpisodes(episodes);
                        videos.add(seasonItem);
                        seasonAdapter = new SeasonAdapter(DetailsActivity2.this, videos, isDarkMode);
                        seasonRecycler.setAdapter(seasonAdapter);
                        seasonAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);

            }
        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);
    }

    /**
     * Fetches a live channel: its name, stream and guide, the other channels and any extra
     * sources. The first entry in videos is labelled HD and uses the channel's own stream.
     */
    private void loadLiveTv(String type, String id) {
        final String param1 = "&&type=" + type;
        final String param2 = "&id=" + id;
        String url = new AppSettings().getDetailsUrl() + param1 + param2;

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                refreshLayout.setRefreshing(false);
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);

                try {

                    // Live channels carry their name in tv_name rather than title.
                    title = response.getString("tv_name");

                    try {
                        runtime = Integer.parseInt(response.getString("runtime"));
                    } catch (Exception e) {
                        runtime = 0;
                    }

                    titleView.setText(title);
                    ApiConfig.currentTitle = title;
                    // The channel name is set but hidden; the logo stands in for it.
                    titleView.setVisibility(View.GONE);
                    descriptionView.setText(response.getString("description"));
                    streamUrl = response.getString("stream_url");
                    thumbnailUrl = response.getString("thumbnail_url");

                    RequestCreator picassoRequest = Picasso.get().load(response.getString("thumbnail_url"));
                    picassoRequest.placeholder(R.drawable.ic_live);
                    picassoRequest.into(channelLogo);

                    SeriesItem videoSource = new SeriesItem();
                    videoSource.setTitle("HD");
                    videoSource.setOverview(streamUrl);
                    videoSource.setCategory(response.getString("stream_from"));
                    // Back-to-live plays the current address with this stream type.
                    setChannelUrl(response.getString("stream_from"));
                    DetailsActivity2.this.videos.add(videoSource);

                    currentProgramTime = response.getString("current_program_time");
                    currentProgramTitle = response.getString("current_program_title");

                    programTime.setText(currentProgramTime);
                    programTitle.setText(currentProgramTitle);

                    // The guide is parsed only when programGuideEnabled is true, and its section
                    // shows only if at least one entry arrived.
                    if (AppConfig.programGuideEnabled) {
                        JSONArray programGuids = response.getJSONArray("program_guide");
                        for (int i2 = 0; i2 < programGuids.length(); i2++) {

                            JSONObject k = programGuids.getJSONObject(i2);
                            ScheduleItem scheduleItem = new ScheduleItem();
                            scheduleItem.setId(k.getString("id"));
                            scheduleItem.setTitle(k.getString("title"));
                            scheduleItem.setProgramStatus(k.getString("program_status"));
                            scheduleItem.setTime(k.getString("time"));
                            scheduleItem.setVideoUrl(k.getString("video_url"));

                            scheduleItems.add(scheduleItem);

                        }

                        if (scheduleItems.size() > 0) {
                            scheduleLabel.setVisibility(View.VISIBLE);
                            scheduleRecycler.setVisibility(View.VISIBLE);
                            scheduleAdapter.notifyDataSetChanged();
                        } else {
                            scheduleLabel.setVisibility(View.GONE);
                            scheduleRecycler.setVisibility(View.GONE);
                        }

                    }

                    // The other channels go into related, which channelAdapter shows.
                    JSONArray contentsArray = response.getJSONArray("all_tv_channel");

                    for (int i = 0; i < contentsArray.length(); i++) {

                        JSONObject k = contentsArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();

                        mediaItem.setThumbnail(k.getString("poster_url"));
                        mediaItem.setTitle(k.getString("tv_name"));
                        mediaItem.setType("tv");
                        mediaItem.setVideoId(k.getString("live_tv_id"));

                        DetailsActivity2.this.related.add(mediaItem);
                    }

                    if (related.size() == 0) {
                        relatedLabel.setVisibility(View.GONE);
                    }

                    channelAdapter.notifyDataSetChanged();
                    // Extra sources follow the HD entry in videos.
                    JSONArray itemsArray = response.getJSONArray("additional_media_source");

                    for (int i = 0; i < itemsArray.length(); i++) {

                        JSONObject k = itemsArray.getJSONObject(i);
                        SeriesItem mediaItem = new SeriesItem();

                        mediaItem.setTitle(k.getString("label"));
                        mediaItem.setOverview(k.getString("url"));
                        mediaItem.setCategory(k.getString("source"));
                        DetailsActivity2.this.videos.add(mediaItem);
                    }

                    videoAdapter.notifyDataSetChanged();

                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);

            }
        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);

    }

    /**
     * Sends a comment through a GET request. Success reloads the whole list and scrolls to the end
     * of the comments box; every outcome enables the button again.
     */
    private void postComment(String url) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("success")) {
                        // The list is cleared first because loadComments appends to it.
                        commentRecycler.removeAllViews();
                        comments.clear();
                        loadComments(commentsUrl);
                        commentInput.setText("");
                        commentButton.setEnabled(true);
                        new DialogHelper(DetailsActivity2.this).showSuccess("نظر شما با موفقیت ثبت گردید");

                        scrollView.smoothScrollTo(0, commentsBox.getBottom());

                    } else {
                        commentButton.setEnabled(true);
                        new DialogHelper(DetailsActivity2.this).showError(response.getString("message"));
                    }
                } catch (JSONException e) {
                    commentButton.setEnabled(true);
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                commentButton.setEnabled(true);
                new DialogHelper(DetailsActivity2.this).showError("can't comment now ! try later");

            }

        });

        RequestManager.getInstance(this).addToQueue(request);

    }

    /**
     * Adds the item to favorites; success flips isFavorite and the icon, and any other answer
     * shows the server's message.
     */
    private void likeVideo(String url) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if (response.getString("status").equals("success")) {
                        new DialogHelper(DetailsActivity2.this).showSuccess(response.getString("message"));
                        isFavorite = true;
                        favoriteButton.setBackgroundResource(R.drawable.ic_is_favorite);
                    } else {
                        new DialogHelper(DetailsActivity2.this).showError(response.getString("message"));
                    }
                } catch (Exception e) {

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new DialogHelper(DetailsActivity2.this).showError(getString(R.string.error_general));
            }

        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);
    }

    /**
     * Wraps a progressive source in an AdsMediaSource so that adsLoader can place ads over
     * playerView.
     */
    private com.google.android.exoplayer2.source.ads.AdsMediaSource buildCastSource(Uri uri, PlayerView playerView) {

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(appContext, "Chrome/80.0.3987.163");
        ProgressiveMediaSource mediaItem = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);

        return new com.google.android.exoplayer2.source.ads.AdsMediaSource(mediaItem, new com.google.android.exoplayer2.upstream.DataSpec(uri), uri, new com.google.android.exoplayer2.source.DefaultMediaSourceFactory(dataSourceFactory), adsLoader, playerView);
    }

    /**
     * HLS source with a bandwidth meter, so adaptive selection can switch between renditions.
     */
    private MediaSource buildSource(Uri uri, Context context) {

        com.google.android.exoplayer2.upstream.DefaultBandwidthMeter bandwidthMeter = new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter();
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Chrome/80.0.3987.163"), bandwidthMeter);

        return new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    /**
     * Progressive source over plain HTTP, used for plain files and for extracted YouTube streams.
     */
    private MediaSource buildMediaSource(Uri uri, Context context) {

        com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory("exoplayer");
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
    }

    public boolean isCastActive() {
        return castActive;
    }

    /**
     * Built fresh from title, thumbnailUrl and currentUrl on every call, so it reflects whichever
     * source was picked last; the stream type is buffered and the content type is left unknown.
     */
    public MediaInfo getCastMediaInfo() {

        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.addImage(new WebImage(Uri.parse(thumbnailUrl)));

        MediaInfo.Builder builder = new MediaInfo.Builder(currentUrl);
        builder.setStreamType(MediaInfo.STREAM_TYPE_BUFFERED);
        builder.setContentType("video/x-unknown");
        builder.setMetadata(movieMetadata);

        MediaInfo mediaInfo = builder.build();
        return mediaInfo;
    }

    /**
     * Sets up the lists for the content type and starts its loader. Series get seasons and cast,
     * movies get sources, downloads and cast with click handling, and tv gets the live layout,
     * guide and channel lists. Favorites are checked only for non-live content and a logged-in
     * user.
     */
    private void loadContent() {
        if (!contentType.equals("tv")) {

            relatedAdapter = new MovieAdapter2(this, related);
            relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            relatedRecycler.setHasFixedSize(true);
            relatedRecycler.setAdapter(relatedAdapter);
            if (contentType.equals("tvseries")) {

                // Cleared before loading so that a refresh does not duplicate entries.
                relatedRecycler.removeAllViews();
                related.clear();

                seasonRecycler.removeAllViews();
                videos.clear();
                extraVideos.clear();

                seasonAdapter = new SeasonAdapter(this, videos, isDarkMode);
                seasonRecycler.setLayoutManager(new LinearLayoutManager(this));
                seasonRecycler.setHasFixedSize(true);
                seasonRecycler.setAdapter(seasonAdapter);

                castAdapter = new StarAdapter(this, cast);
                castRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                castRecycler.setHasFixedSize(true);
                castRecycler.setAdapter(castAdapter);

                loadTvSeries(contentType, videoId);

                if (subtitles.size() == 0) {
                    subtitleButton.setVisibility(View.GONE);
                }

            } else {

                seasonRecycler.removeAllViews();
                videos.clear();

                relatedRecycler.removeAllViews();
                related.clear();


                if (subtitles.size() == 0) {
                    subtitleButton.setVisibility(View.GONE);
                }

                videoAdapter = new VideoAdapter2(this, videos);
                seasonRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                seasonRecycler.setHasFixedSize(true);
                seasonRecycler.setAdapter(videoAdapter);

                downloadAdapter = new MovieAdapter(this, downloads);
                downloadRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                downloadRecycler.setHasFixedSize(true);
                downloadRecycler.setAdapter(downloadAdapter);


                castAdapter = new StarAdapter(this, cast);
                castRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                castRecycler.setHasFixedSize(true);
                castRecycler.setAdapter(castAdapter);

                loadMovie(contentType, videoId);

                // One-element array, so the anonymous listener can remember the previously
                // selected holder between clicks.
                final VideoAdapter2.ViewHolder[] viewHolders = {null};

                videoAdapter.setOnVideoClickListener(new VideoAdapter2.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, SeriesItem obj, int pos, VideoAdapter2.ViewHolder holder) {

                        // currentUrl is set first so that the cast info and the external players
                        // use the new address.
                        currentUrl = obj.getOverview();

                        if (!castActive) {
                            preparePlayer(obj.getOverview(), obj.getCategory(), DetailsActivity2.this);

                            // The subtitle list is replaced by the picked source's own links.
                            subtitles.clear();
                            subtitles.addAll(obj.getServers());

                            if (subtitles.size() != 0) {
                                subtitleButton.setVisibility(View.VISIBLE);
                            }
                        } else {

                            // An embed source is not cast: the session listener is detached, cast
                            // playback stops and the local player takes over. Any other source
                            // replaces the receiver's item.
                            if (obj.getCategory().toLowerCase().equals("embed")) {
                                castActive = false;
                                castPlayer.setSessionAvailabilityListener(null);
                                castPlayer.stop();
                                player.setPlayWhenReady(true);
                                playerView.setUseController(true);
                                castControlView.setVisibility(View.GONE);
                                castTitleView.setVisibility(View.GONE);
                            } else {
                                switchEpisode(DetailsActivity2.this, null, getCastMediaInfo());
                            }
                        }

                        // Moves the selection highlight from the previous holder to this one.
                        videoAdapter.updateSelection(viewHolders[0], pos);
                        holder.titleText.setTextColor(getResources().getColor(R.color.grey_60));
                        viewHolders[0] = holder;


                    }

                    @Override
                    public void onItemSelected(String streamUrl) {
                        currentUrl = streamUrl;
                    }
                });

            }

            final SharedPreferences sp = getSharedPreferences("user", 0);
            String url = new AppSettings().getFavoriteStatusUrl() + "&&user_id=" + sp.getString("id", "0") + "&&videos_id=" + videoId;

            if (sp.getBoolean("status", false)) {
                checkFavorite(url);
            }

        } else {

            // Live TV branch: no downloads, subtitles, comments or favorites. The guide and the
            // other channels are shown, and source clicks behave like the movie ones, without
            // subtitle handling.
            isLiveTvFlag = true;
            downloadButton.setVisibility(View.GONE);
            subtitleButton.setVisibility(View.GONE);
            commentsBox.setVisibility(View.GONE);

            showPlaybackInfo();
            loadingSection.setVisibility(View.VISIBLE);

            if(!AppConfig.programGuideEnabled){
                scheduleLabel.setVisibility(View.GONE);
                scheduleRecycler.setVisibility(View.GONE);
            }

            statusText.setText(getString(R.string.watching_now) + " " + getString(R.string.reload_feature));
            relatedLabel.setText(getString(R.string.str_other_channel));


            seasonRecycler.removeAllViews();
            videos.clear();

            relatedRecycler.removeAllViews();
            related.clear();

            // Guide clicks come back to onChannelClick.
            scheduleAdapter = new ChannelAdapter(scheduleItems, this);
            scheduleAdapter.setOnChannelClickListener(this);
            scheduleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            scheduleRecycler.setHasFixedSize(true);
            scheduleRecycler.setAdapter(scheduleAdapter);

            channelAdapter = new VideoAdapter(this, related, TAG);
            relatedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            relatedRecycler.setHasFixedSize(true);
            relatedRecycler.setAdapter(channelAdapter);

            favoriteButton.setVisibility(View.GONE);

            videoAdapter = new VideoAdapter2(this, videos);
            seasonRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            seasonRecycler.setHasFixedSize(true);
            seasonRecycler.setAdapter(videoAdapter);

            loadLiveTv(contentType, videoId);
            commentsSection.setVisibility(View.GONE);


            final VideoAdapter2.ViewHolder[] viewHolders = {null};
            videoAdapter.setOnVideoClickListener(new VideoAdapter2.OnItemClickListener() {
                @Override
                public void onItemClick(View view, SeriesItem obj, int pos, VideoAdapter2.ViewHolder holder) {
                    currentUrl = obj.getOverview();

                    if (!castActive) {
                        preparePlayer(obj.getOverview(), obj.getCategory(), DetailsActivity2.this);
                    } else {
                        if (obj.getCategory().toLowerCase().equals("embed")) {
                            castActive = false;
                            castPlayer.setSessionAvailabilityListener(null);
                            castPlayer.stop();
                            player.setPlayWhenReady(true);
                            playerView.setUseController(true);
                            castControlView.setVisibility(View.GONE);
                            castTitleView.setVisibility(View.GONE);
                        } else {
                            switchEpisode(DetailsActivity2.this, null, getCastMediaInfo());
                        }
                    }


                    videoAdapter.updateSelection(viewHolders[0], pos);
                    holder.titleText.setTextColor(getResources().getColor(R.color.grey_80));
                    viewHolders[0] = holder;
                }

                @Override
                public void onItemSelected(String streamUrl) {
                    currentUrl = streamUrl;
                }
            });

        }
    }

    /**
     * Loads the banner and an interstitial only when ADMOB_STATUS is 1.
     */
    private void loadInterstitialAd() {
        if (AppSettings.ADMOB_STATUS.equals("1")) {
            AdBannerLoader.loadBannerAd(DetailsActivity2.this, adContainer);
            AdsHelper.init(this);

            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppSettings.ADMOB_INTERSTITIAL_ID);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // nextInt(10) + 1 gives 1 to 10, five of them even, so a loaded interstitial
                    // is shown about half the time.
                    int rnd = new Random().nextInt(10) + 1;

                    if (rnd % 2 == 0) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Appends each comment to comments and notifies the adapter; an entry with a missing field is
     * skipped on its own without stopping the rest. Request errors are ignored. The StreamInfo
     * fields hold the user name, image address, text and comment id.
     */
    private void loadComments(String path) {

        final JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, path, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                for (int i = 0; i < response.length(); i++) {

                    try {

                        JSONObject comment = response.getJSONObject(i);
                        StreamInfo streamInfo = new StreamInfo();
                        streamInfo.setServer(comment.getString("user_name"));
                        streamInfo.setLink(comment.getString("user_img_url"));
                        streamInfo.setFormat(comment.getString("comments"));
                        streamInfo.setLabel(comment.getString("comments_id"));

                        comments.add(streamInfo);
                        commentAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestManager.getInstance(this).addToQueue(request);
    }

    /**
     * Any status other than success marks the item as not a favorite; both outcomes show the
     * button.
     */
    private void checkFavorite(String url) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equals("success")) {
                        isFavorite = true;
                        favoriteButton.setBackgroundResource(R.drawable.ic_is_favorite);
                        favoriteButton.setVisibility(View.VISIBLE);
                    } else {
                        isFavorite = false;
                        favoriteButton.setBackgroundResource(R.drawable.ic_not_favorite);
                        favoriteButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }

        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);

    }

    /**
     * On failure the item stays a favorite and the server's message is shown.
     */
    private void removeFromFavorites(String url) {

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    if (response.getString("status").equals("success")) {

                        isFavorite = false;
                        new DialogHelper(DetailsActivity2.this).showSuccess(response.getString("message"));
                        favoriteButton.setBackgroundResource(R.drawable.ic_not_favorite);
                    } else {

                        isFavorite = true;
                        new DialogHelper(DetailsActivity2.this).showError(response.getString("message"));
                        favoriteButton.setBackgroundResource(R.drawable.ic_is_favorite);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new DialogHelper(DetailsActivity2.this).showError(getString(R.string.error_try_again));

            }
        });

        RequestManager requestManager = new RequestManager(this);
        requestManager.addToQueue(request);
    }

    /**
     * Clears only the data that the loaders append to without clearing it themselves; videos and
     * related are cleared by loadContent, which runs right after.
     */
    void resetLists() {
        directors = "";
        genres = "";
        countries = "";
        downloads.clear();
        scheduleItems.clear();
        cast.clear();
        subtitles.clear();
    }

    /**
     * Toggles the fullscreen layout by hand. Entering also sets fullscreenPending, so a portrait
     * report from the sensor cannot undo it; leaving clears the flag and restores
     * defaultPlayerHeight.
     */
    public void toggleFullscreen() {
        if (isFullscreen) {
            fullscreenPending = false;
            isFullscreen = false;
            refreshLayout.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            if (isEmbed) {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            } else {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultPlayerHeight));
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        } else {
            fullscreenPending = true;
            isFullscreen = true;
            refreshLayout.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            if (isEmbed) {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            } else {
                playerFrame.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    /**
     * Always false, so playUrl takes the non-cast branch and mediaSource is the source in use.
     */
    public Boolean isExoCastEnabled() {
        return false;
    }

    /**
     * Always false, so the ad card stays hidden and the download section follows enable_download.
     */
    public Boolean isLegacyMode() {
        return false;
    }

    /**
     * Decides the upgrade dialog on noTouchscreen devices. With TV payment on, it returns true
     * when launch counting is off (0) or when the configured count is below launchcount: a limit
     * of 5 with launchcount 6 gives true, and with 5 gives false. A non-numeric limit makes
     * parseInt throw out of this method.
     */
    public Boolean shouldShowUpgradeDialog() {

        Boolean upgradeState = false;
        SharedPreferences sp = getSharedPreferences("push", 0);
        int currentLaunchCount = sp.getInt("launchcount", 0);

        if (PrefHelper.getTvPaymentEnabled(MyAppClass.getAppContext()).equals("1")) {
            if (PrefHelper.getTvLaunchCountEnabled(MyAppClass.getAppContext()).equals("0")) {
                return true;
            }
            if (Integer.parseInt(PrefHelper.getTvLaunchCount(MyAppClass.getAppContext())) < currentLaunchCount) {
                return true;
            }
        }

        return upgradeState;
    }
}
