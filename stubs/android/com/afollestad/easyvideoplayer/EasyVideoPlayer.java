/*
 * Stand-in for EasyVideoPlayer (com.afollestad.easyvideoplayer), which is not served: a small
 * working replacement on android.widget.VideoView that calls its callback as the video prepares,
 * starts, pauses, completes or fails. A tap on the video pauses or resumes it.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

public class EasyVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private EasyVideoCallback callback;
    private boolean autoPlay;
    private Uri source;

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
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) pause();
                else start();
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
        this.source = source;
        if (callback != null) callback.onPreparing(this);
        videoView.setVideoURI(source);
    }

    public Uri getSource() {
        return source;
    }

    public void start() {
        videoView.start();
        if (callback != null) callback.onStarted(this);
    }

    public void pause() {
        videoView.pause();
        if (callback != null) callback.onPaused(this);
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /** Stops playback and lets go of the video. */
    public void release() {
        videoView.stopPlayback();
    }

    public void reset() {
        source = null;
    }
}
