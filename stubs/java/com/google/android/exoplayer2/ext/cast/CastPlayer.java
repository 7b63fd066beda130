/*
 * Stand-in for the ExoPlayer cast extension (com.google.android.exoplayer:extension-cast:2.14.2),
 * written for this build; not the library's code. A Player that follows the CastContext's current
 * CastSession and drives its RemoteMediaClient. Without a session it is idle with an empty
 * timeline. Queues, tracks and ads are not modelled: the timeline holds the current item alone.
 */
package com.google.android.exoplayer2.ext.cast;

import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.BasePlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.util.ExoFlags;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation") // Player 2.14.2 still requires the EventListener methods.
public final class CastPlayer extends BasePlayer {
    private static final TrackSelectionArray NO_SELECTIONS = new TrackSelectionArray();
    private static final Commands PERMANENT_COMMANDS = new Commands.Builder().addAll(
            COMMAND_PLAY_PAUSE, COMMAND_PREPARE_STOP, COMMAND_SET_REPEAT_MODE,
            COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_MEDIA_ITEMS).build();

    private final SessionManager sessionManager;
    private final StatusListener statusListener = new StatusListener();
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private SessionAvailabilityListener sessionAvailabilityListener;
    private RemoteMediaClient remoteMediaClient;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private Timeline timeline = Timeline.EMPTY;
    private long durationMs = C.TIME_UNSET;
    private long lastPositionMs;

    public CastPlayer(CastContext castContext) {
        sessionManager = castContext.getSessionManager();
        sessionManager.addSessionManagerListener(statusListener, CastSession.class);
        CastSession session = sessionManager.getCurrentCastSession();
        setRemoteMediaClient(session != null ? session.getRemoteMediaClient() : null);
    }

    public void setSessionAvailabilityListener(SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    public boolean isCastSessionAvailable() {
        return remoteMediaClient != null;
    }

    /** Loads items on the receiver; null when there is no session. */
    public PendingResult<RemoteMediaClient.MediaChannelResult> loadItems(MediaQueueItem[] items,
            int startIndex, long positionMs, int repeatMode) {
        if (remoteMediaClient == null || items.length == 0) {
            return null;
        }
        this.repeatMode = repeatMode;
        return remoteMediaClient.queueLoad(items, Math.max(0, Math.min(startIndex, items.length - 1)),
                castRepeatMode(repeatMode), positionMs == C.TIME_UNSET ? 0 : positionMs, null);
    }

    private void setRemoteMediaClient(RemoteMediaClient client) {
        if (client == remoteMediaClient) {
            return;
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(statusListener);
        }
        remoteMediaClient = client;
        if (client != null) {
            client.registerCallback(statusListener);
        }
        updateFromRemote();
        if (sessionAvailabilityListener != null) {
            if (client != null) {
                sessionAvailabilityListener.onCastSessionAvailable();
            } else {
                sessionAvailabilityListener.onCastSessionUnavailable();
            }
        }
    }

    /** Reads state, play-when-ready and duration from the remote status and notifies changes. */
    private void updateFromRemote() {
        boolean newPlayWhenReady = playWhenReady;
        int newState = STATE_IDLE;
        long newDurationMs = C.TIME_UNSET;
        MediaInfo info = null;
        if (remoteMediaClient != null) {
            switch (remoteMediaClient.getPlayerState()) {
                case MediaStatus.PLAYER_STATE_PLAYING:
                    newState = STATE_READY;
                    newPlayWhenReady = true;
                    break;
                case MediaStatus.PLAYER_STATE_PAUSED:
                    newState = STATE_READY;
                    newPlayWhenReady = false;
                    break;
                case MediaStatus.PLAYER_STATE_BUFFERING:
                case MediaStatus.PLAYER_STATE_LOADING:
                    newState = STATE_BUFFERING;
                    break;
                // In this stub an idle receiver whose idle reason is FINISHED becomes STATE_ENDED.
                // The library maps every idle receiver state to STATE_IDLE.
                case MediaStatus.PLAYER_STATE_IDLE:
                    newState = remoteMediaClient.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED
                            ? STATE_ENDED : STATE_IDLE;
                    break;
                default:
                    break;
            }
            info = remoteMediaClient.getMediaInfo();
            if (info != null && remoteMediaClient.getStreamDuration() > 0) {
                newDurationMs = remoteMediaClient.getStreamDuration();
            }
        }
        boolean timelineChanged = (info != null) == timeline.isEmpty() || newDurationMs != durationMs;
        if (timelineChanged) {
            durationMs = newDurationMs;
            String id = info != null && info.getContentId() != null ? info.getContentId() : "";
            timeline = info == null ? Timeline.EMPTY : new SinglePeriodTimeline(
                    durationMs == C.TIME_UNSET ? C.TIME_UNSET : C.msToUs(durationMs),
                    durationMs != C.TIME_UNSET, false, false, null, MediaItem.fromUri(id));
        }
        update(newPlayWhenReady, newState, timelineChanged, PLAY_WHEN_READY_CHANGE_REASON_REMOTE);
    }

    private void update(boolean newPlayWhenReady, int newState, boolean timelineChanged, int reason) {
        boolean wasPlaying = isPlaying();
        boolean playWhenReadyChanged = newPlayWhenReady != playWhenReady;
        boolean stateChanged = newState != playbackState;
        playWhenReady = newPlayWhenReady;
        playbackState = newState;
        boolean isPlayingChanged = wasPlaying != isPlaying();
        if (!playWhenReadyChanged && !stateChanged && !timelineChanged) {
            return;
        }
        Events events = new Events(new ExoFlags.Builder()
                .addIf(EVENT_TIMELINE_CHANGED, timelineChanged)
                .addIf(EVENT_PLAY_WHEN_READY_CHANGED, playWhenReadyChanged)
                .addIf(EVENT_PLAYBACK_STATE_CHANGED, stateChanged)
                .addIf(EVENT_IS_PLAYING_CHANGED, isPlayingChanged).build());
        for (EventListener listener : listeners) {
            if (timelineChanged) {
                listener.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
            }
            if (playWhenReadyChanged || stateChanged) {
                listener.onPlayerStateChanged(playWhenReady, playbackState);
            }
            if (stateChanged) {
                listener.onPlaybackStateChanged(playbackState);
            }
            if (playWhenReadyChanged) {
                listener.onPlayWhenReadyChanged(playWhenReady, reason);
            }
            if (isPlayingChanged) {
                listener.onIsPlayingChanged(isPlaying());
            }
            listener.onEvents(this, events);
        }
    }

    private static int castRepeatMode(int repeatMode) {
        switch (repeatMode) {
            case REPEAT_MODE_ONE:
                return MediaStatus.REPEAT_MODE_REPEAT_SINGLE;
            case REPEAT_MODE_ALL:
                return MediaStatus.REPEAT_MODE_REPEAT_ALL;
            default:
                return MediaStatus.REPEAT_MODE_REPEAT_OFF;
        }
    }

    /** Follows the session manager and the remote client's status. */
    private final class StatusListener extends RemoteMediaClient.Callback
            implements SessionManagerListener<CastSession> {
        @Override
        public void onStatusUpdated() {
            updateFromRemote();
        }

        @Override
        public void onMetadataUpdated() {
            updateFromRemote();
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            setRemoteMediaClient(session.getRemoteMediaClient());
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            setRemoteMediaClient(null);
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }
    }

    // Player

    @Override
    public Looper getApplicationLooper() { return Looper.getMainLooper(); }

    @Override
    public void addListener(EventListener listener) { listeners.addIfAbsent(listener); }

    @Override
    public void addListener(Listener listener) { listeners.addIfAbsent(listener); }

    @Override
    public void removeListener(EventListener listener) { listeners.remove(listener); }

    @Override
    public void removeListener(Listener listener) { listeners.remove(listener); }

    /**
     * These four list-editing methods do nothing in this stub, so media reaches the receiver only
     * through loadItems. The library's CastPlayer converts the MediaItems to queue items and sends
     * them to the receiver's queue.
     */
    @Override
    public void setMediaItems(List<MediaItem> mediaItems, boolean resetPosition) {}

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startWindowIndex, long startPositionMs) {}

    @Override
    public void addMediaItems(int index, List<MediaItem> mediaItems) {}

    @Override
    public void moveMediaItems(int fromIndex, int toIndex, int newIndex) {}

    @Override
    public void removeMediaItems(int fromIndex, int toIndex) {}

    @Override
    public Commands getAvailableCommands() { return getAvailableCommands(PERMANENT_COMMANDS); }

    @Override
    public void prepare() {}

    @Override
    public int getPlaybackState() { return playbackState; }

    @Override
    public int getPlaybackSuppressionReason() { return PLAYBACK_SUPPRESSION_REASON_NONE; }

    @Override
    public ExoPlaybackException getPlayerError() { return null; }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (remoteMediaClient != null) {
            if (playWhenReady) {
                remoteMediaClient.play();
            } else {
                remoteMediaClient.pause();
            }
        }
        update(playWhenReady, playbackState, false, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
    }

    @Override
    public boolean getPlayWhenReady() { return playWhenReady; }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (remoteMediaClient != null) {
            remoteMediaClient.queueSetRepeatMode(castRepeatMode(repeatMode), null);
        }
        if (repeatMode != this.repeatMode) {
            this.repeatMode = repeatMode;
            Events events = new Events(new ExoFlags.Builder().add(EVENT_REPEAT_MODE_CHANGED).build());
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
                listener.onEvents(this, events);
            }
        }
    }

    @Override
    public int getRepeatMode() { return repeatMode; }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {}

    @Override
    public boolean getShuffleModeEnabled() { return false; }

    @Override
    public boolean isLoading() { return false; }

    /**
     * This stub ignores windowIndex and seeks within the current item only. The library jumps to
     * another queue item when the index differs from the current one.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (remoteMediaClient != null) {
            long target = positionMs == C.TIME_UNSET ? 0 : positionMs;
            remoteMediaClient.seek(target);
            lastPositionMs = target;
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {}

    @Override
    public PlaybackParameters getPlaybackParameters() { return PlaybackParameters.DEFAULT; }

    @Override
    public void stop(boolean reset) {
        if (remoteMediaClient != null) {
            remoteMediaClient.stop();
        }
    }

    /** Stops following the session; the session itself is left running. */
    @Override
    public void release() {
        // Unlike this stub, the library's release also ends the current cast session.
        sessionManager.removeSessionManagerListener(statusListener, CastSession.class);
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(statusListener);
            remoteMediaClient = null;
        }
        listeners.clear();
    }

    /**
     * In this stub, tracks and selections are always empty. The library builds them from the media
     * tracks of the current MediaInfo.
     */
    @Override
    public TrackGroupArray getCurrentTrackGroups() { return TrackGroupArray.EMPTY; }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() { return NO_SELECTIONS; }

    @Override
    public List<Metadata> getCurrentStaticMetadata() { return Collections.emptyList(); }

    @Override
    public MediaMetadata getMediaMetadata() { return MediaMetadata.EMPTY; }

    @Override
    public Timeline getCurrentTimeline() { return timeline; }

    @Override
    public int getCurrentPeriodIndex() { return 0; }

    @Override
    public int getCurrentWindowIndex() { return 0; }

    @Override
    public long getDuration() { return durationMs; }

    @Override
    public long getCurrentPosition() {
        if (remoteMediaClient != null && remoteMediaClient.getMediaInfo() != null) {
            lastPositionMs = remoteMediaClient.getApproximateStreamPosition();
        }
        return lastPositionMs;
    }

    @Override
    public long getBufferedPosition() { return getCurrentPosition(); }

    @Override
    public long getTotalBufferedDuration() { return 0; }

    @Override
    public boolean isPlayingAd() { return false; }

    @Override
    public int getCurrentAdGroupIndex() { return C.INDEX_UNSET; }

    @Override
    public int getCurrentAdIndexInAdGroup() { return C.INDEX_UNSET; }

    @Override
    public long getContentPosition() { return getCurrentPosition(); }

    @Override
    public long getContentBufferedPosition() { return getBufferedPosition(); }

    @Override
    public AudioAttributes getAudioAttributes() { return AudioAttributes.DEFAULT; }

    @Override
    public void setVolume(float audioVolume) {}

    @Override
    public float getVolume() { return 1f; }

    @Override
    public void clearVideoSurface() {}

    @Override
    public void clearVideoSurface(Surface surface) {}

    @Override
    public void setVideoSurface(Surface surface) {}

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {}

    @Override
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {}

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {}

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {}

    @Override
    public void setVideoTextureView(TextureView textureView) {}

    @Override
    public void clearVideoTextureView(TextureView textureView) {}

    @Override
    public VideoSize getVideoSize() { return VideoSize.UNKNOWN; }

    @Override
    public List<Cue> getCurrentCues() { return Collections.emptyList(); }

    /**
     * This stub reports DeviceInfo.UNKNOWN. The library reports a DeviceInfo whose playback type
     * is remote.
     */
    @Override
    public DeviceInfo getDeviceInfo() { return DeviceInfo.UNKNOWN; }

    @Override
    public int getDeviceVolume() { return 0; }

    @Override
    public boolean isDeviceMuted() { return false; }

    @Override
    public void setDeviceVolume(int volume) {}

    @Override
    public void increaseDeviceVolume() {}

    @Override
    public void decreaseDeviceVolume() {}

    @Override
    public void setDeviceMuted(boolean muted) {}
}
