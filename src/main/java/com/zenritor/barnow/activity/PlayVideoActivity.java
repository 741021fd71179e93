/*
 * Plays one video from the URL in the launching intent with autoplay on. When the user backs out
 * after it has played to the end, it records the video as seen in the local database and returns
 * the feed list position with a completion flag. The player is released in onPause and rebuilt in
 * onResume, while the completed flag set by the player callback survives that cycle. A result is
 * set only on back after completion; any other exit returns no result data.
 */
package com.zenritor.barnow.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.zenritor.barnow.R;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.model.SeenVideoModel;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

public class PlayVideoActivity extends AppCompatActivity implements EasyVideoCallback {

    private static String TAG = PlayVideoActivity.class.getName();
    private String barNowVideoUrl;

    /**
     * Tells the caller whether a seen record was written; it stays false when the id or position
     * extra was missing.
     */
    private boolean isCompleteRun;

    private EasyVideoPlayer player;
    private Intent intent;

    /**
     * A value of -1 marks a missing extra, and deleteVideo writes no record when the id or
     * position is -1.
     */
    private int videoFeedId;
    private int videoFeedType;
    private int feedListPos;

    /**
     * Set only in onCompletion and never cleared, so a video that finished once still counts as
     * completed if it is replayed and left midway.
     */
    private boolean completed;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        setToolbarColor();

        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        intent = getIntent();
        barNowVideoUrl = intent.getStringExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO);
        videoFeedId = intent.getIntExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_ID, -1);
        videoFeedType = intent.getIntExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_TYPE, -1);
        feedListPos = intent.getIntExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, -1);

        inItPlayer();

        // Autoplay, set in inItPlayer, starts playback as soon as this source is prepared.
        player.setSource(Uri.parse(barNowVideoUrl));
    }

    private void inItPlayer() {
        player = (EasyVideoPlayer) findViewById(R.id.play_video_view);
        player.setCallback(this);
        player.setAutoPlay(true);
    }

    @SuppressLint("NewApi")
    public void setToolbarColor() {
        // Status bar colour can only be set from Lollipop on; the translucent flag is cleared so
        // the black colour shows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
    }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause lets go of the player, so a screen that comes back sets it up again.
        if (player == null) {
            inItPlayer();
            player.setSource(Uri.parse(barNowVideoUrl));
        }
    }

    /**
     * Releases and resets the player, then drops the reference so onResume knows to build a new
     * one; after coming back the video loads again from its URL.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.release();
            player.reset();
            player = null;
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
        completed = true;
    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    /**
     * Stores a seen-video row keyed by the saved auth token (empty when none) with the feed id and
     * type, then sets RESULT_OK with the position and whether the row was written. Example: id 12
     * and position 3 give a row and the extras 3 and true; id -1 gives no row but still returns
     * position 3 with false.
     */
    private void deleteVideo() {
        if (videoFeedId != -1 && feedListPos != -1) {
            BarNowAppDataController.getInstance(PlayVideoActivity.this)
                    .insertIntoSeenVideo(new SeenVideoModel(preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""),
                            videoFeedId, videoFeedType));
            isCompleteRun = true;
            int size = BarNowAppDataController.getInstance(PlayVideoActivity.this).getAllSeenVideo().size();
            Log.i(TAG, ""+size);
        }
        Intent intent = new Intent();
        intent.putExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, feedListPos);
        intent.putExtra(ConstantUtils.INTENT_FOR_COMPLETE_PLAY_VIDEO, isCompleteRun);
        setResult(RESULT_OK, intent);
    }

    /**
     * setResult must come before super.onBackPressed, which finishes the activity and hands the
     * result back to the caller.
     */
    @Override
    public void onBackPressed() {
        if (completed)
            deleteVideo();
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
        finish();
    }
}
