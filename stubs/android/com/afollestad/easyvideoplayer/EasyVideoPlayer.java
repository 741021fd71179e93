/*
 * Stand-in for EasyVideoPlayer (com.afollestad.easyvideoplayer), which is not served: a small
 * working replacement on android.widget.VideoView that calls its callback as the video prepares,
 * starts, completes or fails.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * This stub never calls onPaused or onBuffering and has no pause method, while the library's
 * pause() reports onPaused and its buffering updates report onBuffering.
 */
public class EasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private EasyVideoCallback callback;
    private boolean autoPlay;

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null) callback.onPrepared(EasyVideoPlayer.this);
                if (autoPlay) start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (callback != null) callback.onCompletion(EasyVideoPlayer.this);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (callback != null) callback.onError(EasyVideoPlayer.this, new Exception("video error " + what + "/" + extra));
                return true;
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSource(Uri source) {
        if (callback != null) callback.onPreparing(this);
        videoView.setVideoURI(source);
    }

    public void start() {
        videoView.start();
        if (callback != null) callback.onStarted(this);
    }

    /** Stops playback and lets go of the video. */
    public void release() {
        videoView.stopPlayback();
    }

    /** Forgets the video. */
    public void reset() {
        videoView.setVideoURI(null);
    }
}
