// Stand-in for Vitamio (io.vov.vitamio, e.g. me.neavo:vitamio:4.2.2): a small working replacement
// written for this project; only the members the app calls.
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.os.Build;
import android.view.SurfaceHolder;

/**
 * The player handed to the listeners of {@link io.vov.vitamio.widget.VideoView}: a thin wrapper
 * over the view's android.media.MediaPlayer. Calls after {@link #release()} do nothing.
 */
public class MediaPlayer {

    // Same values as android.media.MediaPlayer, so its info codes pass through unchanged.
    public static final int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_NOT_SEEKABLE = 801;
    /** Vitamio only; VideoView forwards Android's network bandwidth info (703, extra in kbps) as this. */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    public static final int VIDEOQUALITY_LOW = -16;

    private android.media.MediaPlayer player;

    public MediaPlayer(android.media.MediaPlayer player) {
        this.player = player;
    }

    public void release() {
        if (player == null) return;
        player.reset();
        player.release();
        player = null;
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        // Vitamio tolerates pause in any state; Android only while playing.
        if (player != null && player.isPlaying()) player.pause();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long msec) {
        if (player != null) player.seekTo((int) msec);
    }

    public void setDisplay(SurfaceHolder holder) {
        if (player != null) player.setDisplay(holder);
    }

    /** Needs API 23 (PlaybackParams); older systems always play at normal speed. */
    public void setPlaybackSpeed(float speed) {
        if (player == null || Build.VERSION.SDK_INT < 23) return;
        try {
            PlaybackParams params = player.getPlaybackParams();
            // Setting params on a paused player would resume it, so only real changes are applied;
            // a player that has no params to report (Robolectric's) keeps normal speed.
            if (params != null && params.getSpeed() != speed) player.setPlaybackParams(params.setSpeed(speed));
        } catch (IllegalStateException e) {
            // not prepared yet: stays at normal speed
        }
    }

    /** android.media.MediaPlayer sizes its network buffer itself; there is nothing to set. */
    public void setBufferSize(long bufSize) {
    }

    /** android.media.MediaPlayer has no file cache for streams; there is nothing to switch. */
    public void setUseCache(boolean useCache) {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
