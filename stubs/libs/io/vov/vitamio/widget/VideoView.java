// Stand-in for Vitamio (io.vov.vitamio, e.g. me.neavo:vitamio:4.2.2): a small working replacement
// written for this project; only the members the app calls.
package io.vov.vitamio.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import io.vov.vitamio.MediaPlayer;

/**
 * SurfaceView that plays one video through android.media.MediaPlayer. The player is opened once
 * both a path and the surface exist, and released when the surface goes away (it is opened again,
 * and onPrepared called again, when the surface comes back; it then plays on only if it was
 * playing). Listeners get a {@link MediaPlayer} wrapping the current player.
 */
public class VideoView extends SurfaceView {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private static final int MEDIA_INFO_NETWORK_BANDWIDTH = 703; // Android, not public

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private String mPath;
    private SurfaceHolder mSurfaceHolder;
    private android.media.MediaPlayer mPlayer;
    private MediaPlayer mWrapper;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoLayout = VIDEO_LAYOUT_SCALE;
    private float mAspectRatio;

    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;
    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        getHolder().addCallback(mSurfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(mVideoWidth, widthMeasureSpec),
                getDefaultSize(mVideoHeight, heightMeasureSpec));
    }

    /**
     * Sizes the view against the screen. ORIGIN keeps the video's own size when it fits, ZOOM
     * fills the screen and crops, STRETCH fills it ignoring the ratio, SCALE (and ORIGIN for a
     * video larger than the screen) fits the whole video. aspectRatio <= 0.01 means the video's own.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        mVideoLayout = layout;
        mAspectRatio = aspectRatio;
        ViewGroup.LayoutParams lp = getLayoutParams();
        float videoRatio = aspectRatio > 0.01f ? aspectRatio
                : (mVideoHeight > 0 ? mVideoWidth / (float) mVideoHeight : 0);
        if (lp == null || videoRatio <= 0) return;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        float windowRatio = windowWidth / (float) windowHeight;
        if (layout == VIDEO_LAYOUT_ORIGIN && mVideoHeight > 0
                && mVideoWidth < windowWidth && mVideoHeight < windowHeight) {
            lp.width = (int) (mVideoHeight * videoRatio);
            lp.height = mVideoHeight;
        } else if (layout == VIDEO_LAYOUT_ZOOM) {
            lp.width = windowRatio > videoRatio ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = windowRatio < videoRatio ? windowHeight : (int) (windowWidth / videoRatio);
        } else {
            boolean full = layout == VIDEO_LAYOUT_STRETCH;
            lp.width = (full || windowRatio < videoRatio) ? windowWidth : (int) (videoRatio * windowHeight);
            lp.height = (full || windowRatio > videoRatio) ? windowHeight : (int) (windowWidth / videoRatio);
        }
        setLayoutParams(lp);
        if (mVideoWidth > 0 && mVideoHeight > 0) getHolder().setFixedSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Like Vitamio, the video starts once prepared unless pause() or stopPlayback() comes first.
     * Callers may set the path from a worker thread, so the view itself is updated on its own.
     */
    public void setVideoPath(String path) {
        mPath = path;
        mSeekWhenPrepared = 0;
        mTargetState = STATE_PLAYING;
        openVideo();
        post(() -> {
            requestLayout();
            invalidate();
        });
    }

    /** Android picks the decoder's output format itself; the quality hint has nothing to set. */
    public void setVideoQuality(int quality) {
    }

    /** android.media.MediaPlayer sizes its network buffer itself; there is nothing to set. */
    public void setBufferSize(int bufSize) {
    }

    public void start() {
        if (isInPlaybackState()) {
            mPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mPlayer.isPlaying()) {
            mPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mPlayer.seekTo((int) msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    /** -1 while no video is prepared. */
    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : -1;
    }

    public int getBufferPercentage() {
        return mPlayer != null ? mBufferPercentage : 0;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            if (isInPlaybackState()) mPlayer.stop();
            release();
        }
        mTargetState = STATE_IDLE;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        mOnSeekCompleteListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    private void openVideo() {
        if (mPath == null || mSurfaceHolder == null) return;
        release();
        mPlayer = new android.media.MediaPlayer();
        mWrapper = new MediaPlayer(mPlayer);
        mBufferPercentage = 0;
        mPlayer.setOnPreparedListener(mPlayerListener);
        mPlayer.setOnVideoSizeChangedListener(mPlayerListener);
        mPlayer.setOnInfoListener(mPlayerListener);
        mPlayer.setOnBufferingUpdateListener(mPlayerListener);
        mPlayer.setOnCompletionListener(mPlayerListener);
        mPlayer.setOnSeekCompleteListener(mPlayerListener);
        mPlayer.setOnErrorListener(mPlayerListener);
        try {
            mPlayer.setDataSource(mPath);
            mPlayer.setDisplay(mSurfaceHolder);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (Exception e) { // IOException, IllegalArgumentException, IllegalStateException
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mWrapper, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void release() {
        if (mWrapper != null) mWrapper.release();
        mPlayer = null;
        mWrapper = null;
        mCurrentState = STATE_IDLE;
    }

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            mSurfaceHolder = null;
            // The listeners may have started or paused through the MediaPlayer wrapper.
            if (isInPlaybackState() && mCurrentState != STATE_COMPLETED) {
                mTargetState = mPlayer.isPlaying() ? STATE_PLAYING : STATE_PAUSED;
            }
            release();
        }
    };

    private final PlayerListener mPlayerListener = new PlayerListener();

    /** Keeps the view's state and forwards every event with the wrapper. */
    private class PlayerListener implements android.media.MediaPlayer.OnPreparedListener,
            android.media.MediaPlayer.OnVideoSizeChangedListener,
            android.media.MediaPlayer.OnInfoListener,
            android.media.MediaPlayer.OnBufferingUpdateListener,
            android.media.MediaPlayer.OnCompletionListener,
            android.media.MediaPlayer.OnSeekCompleteListener,
            android.media.MediaPlayer.OnErrorListener {

        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(mWrapper);
            if (mPlayer != mp) return; // the listener stopped or replaced the video
            if (mSeekWhenPrepared != 0) seekTo(mSeekWhenPrepared);
            if (mVideoWidth != 0 && mVideoHeight != 0) setVideoLayout(mVideoLayout, mAspectRatio);
            if (mTargetState == STATE_PLAYING) start();
        }

        @Override
        public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (width != 0 && height != 0) setVideoLayout(mVideoLayout, mAspectRatio);
        }

        @Override
        public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
            if (what == MEDIA_INFO_NETWORK_BANDWIDTH) what = MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED;
            if (mOnInfoListener != null) mOnInfoListener.onInfo(mWrapper, what, extra);
            return true;
        }

        @Override
        public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
            mBufferPercentage = percent;
            if (mOnBufferingUpdateListener != null) mOnBufferingUpdateListener.onBufferingUpdate(mWrapper, percent);
        }

        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            mCurrentState = STATE_COMPLETED;
            mTargetState = STATE_COMPLETED;
            if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(mWrapper);
        }

        @Override
        public void onSeekComplete(android.media.MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(mWrapper);
        }

        /** Always handled, so Android does not follow an error with onCompletion (Vitamio does not). */
        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) mOnErrorListener.onError(mWrapper, what, extra);
            return true;
        }
    }
}
