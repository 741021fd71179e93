/*
 * Robolectric tests of the bar details screen's feed tab, run against an in-process backend. Each
 * test seeds posts with post() and opens the feed through openFeeds(). It then checks feed rows,
 * started intents, the local seen-video store or what the backend recorded. Alice is signed in
 * before every test, and her id and auth token are the ones reports and seen videos are checked
 * against. pickVideo() walks the app's video picker and registers the clip's length, size and a
 * frame with the media shadows, and MediaStoreProvider answers the app's media store calls.
 * ViewGroupText flattens a row's text so assertions can match substrings.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.ParcelFileDescriptor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import backend.BackendServer;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.zenritor.barnow.activity.BarDetailsActivity;
import com.zenritor.barnow.activity.PlayVideoActivity;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.fragment.ReportDialog;
import com.zenritor.barnow.model.SeenVideoModel;
import com.zenritor.barnow.service.FlagTypeService;
import com.zenritor.barnow.utils.ConstantUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class BarFeedTest extends AppTest {
    /**
     * The signed-in user; reports are expected to carry her id.
     */
    private BackendServer.User alice;
    /**
     * Author of every post made through post(); looked up but never signed in.
     */
    private BackendServer.User bob;

    @Before
    public void seed() {
        alice = signIn("alice@example.com");
        bob = backend.findUser("bob@example.com");
    }

    /**
     * Creates a post whose second argument 1 matches the bar id openFeeds() puts in its intent.
     * Type 2 is a video and gets a video URL and a thumbnail; type 1 is a text review and gets
     * neither.
     */
    private BackendServer.Post post(int type, String text) {
        BackendServer.Post post = backend.newPost(type, 1, bob.id);
        post.text = text;
        if (type == 2) {
            // Putting the post id in the file name gives each video a distinct URL, so the played
            // URL can be matched to one post.
            post.videoUrl = backend.fileUrl("clip" + post.id + ".mp4");
            post.snapUrl = backend.fileUrl("bar_thumb.png");
        }
        return post;
    }

    /**
     * Opens bar 1 as if from the map and switches to the feeds tab. It returns only once the feed
     * has a row, so callers must seed at least one post that the feed will show.
     */
    private BarDetailsActivity openFeeds() {
        BarDetailsActivity bar = start(BarDetailsActivity.class, new Intent()
                .putExtra(ConstantUtils.INTENT_BAR_ID, "1").putExtra(ConstantUtils.INTENT_FROM_MAP, true));
        // Waits until the most recently shown dialog is dismissed before tapping the tab.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(bar, R.id.relative_feeds);
        waitFor(() -> feed(bar).getAdapter() != null && feed(bar).getAdapter().getItemCount() > 0);
        return bar;
    }

    private static RecyclerView feed(Activity bar) {
        return bar.findViewById(R.id.layout_yes_barnow_feeds);
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.feed_news_txt)).getText().toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, to count a long post's lines
    public void feedPagesInWithoutSeenVideosAndExpandsLongText() {
        for (int i = 1; i <= 11; i++) post(1, "Review " + i);
        BackendServer.Post seen = post(2, "Seen clip");
        post(1, "A long review that runs on. ".repeat(100));
        // Records the video as seen under the signed-in user's token with type 2, the same key the
        // feed filters on.
        BarNowAppDataController.getInstance(app).insertIntoSeenVideo(new SeenVideoModel(
                prefs().getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""), seen.id, 2));

        BarDetailsActivity bar = openFeeds();
        assertEquals(9, feed(bar).getAdapter().getItemCount());
        assertTrue(rowText(feed(bar), 0).startsWith("A long review"));
        assertEquals("Review 11", rowText(feed(bar), 1));

        // The long text exceeds the collapsed length, so the "more" link shows; tapping it expands
        // the row and hides the link.
        View more = row(feed(bar), 0).findViewById(R.id.feed_more_txt);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // Looks the row up again rather than reusing the old view reference.
        assertEquals(View.GONE, row(feed(bar), 0).findViewById(R.id.feed_more_txt).getVisibility());

        android.support.v4.widget.NestedScrollView scroll = bar.findViewById(R.id.nest_scrollview);
        // Scrolls so the viewport's bottom meets the content's bottom (child bottom minus viewport
        // height), which is what makes the next page load.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        waitFor(() -> feed(bar).getAdapter().getItemCount() == 12);
        assertEquals("Review 1", rowText(feed(bar), 11));
    }

    @Test
    public void videoWatchedToTheEndLeavesTheFeed() {
        post(1, "Nice place");
        BackendServer.Post video = post(2, "Our night out");
        BarDetailsActivity bar = openFeeds();
        assertEquals("Our night out", rowText(feed(bar), 0));
        row(feed(bar), 0).findViewById(R.id.img_video_snap).performClick();
        Intent play = shadowOf(bar).getNextStartedActivity();
        assertEquals(video.videoUrl, play.getStringExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO));

        ActivityController<PlayVideoActivity> playing = Robolectric.buildActivity(PlayVideoActivity.class, play).setup();
        PlayVideoActivity player = playing.get();
        // The player's first child is taken as its VideoView; the assertions read the URI from
        // that view.
        VideoView videoView = (VideoView) ((EasyVideoPlayer) player.findViewById(R.id.play_video_view)).getChildAt(0);
        assertEquals(video.videoUrl, shadowOf(videoView).getVideoURIString());
        // A full pause-to-resume cycle must leave the same video loaded.
        playing.pause().stop().restart().start().resume();
        assertEquals(video.videoUrl, shadowOf(videoView).getVideoURIString());
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        player.onBackPressed();
        // Hands the player's result code and intent to the details screen as the answer to the
        // play intent.
        shadowOf(bar).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());

        assertEquals(1, feed(bar).getAdapter().getItemCount());
        assertEquals("Nice place", rowText(feed(bar), 0));
        assertEquals(1, BarNowAppDataController.getInstance(app)
                .getSeenVideoFeedList(prefs().getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""), 2).size());
    }

    @Test
    public void postIsReportedWithThePickedReason() {
        // Running the flag type service with a date extra fetches the report reasons. The
        // preference key it writes is the signal that they have arrived.
        Robolectric.buildService(FlagTypeService.class, new Intent().putExtra(ConstantUtils.INTENT_FOR_DATE_TODAY, "today"))
                .create().startCommand(0, 1);
        waitFor(() -> prefs().contains(ConstantUtils.ONCE_IN_A_DAY_FOR_FLAG_TYPE));
        BackendServer.Post review = post(1, "Rude words");
        BarDetailsActivity bar = openFeeds();
        row(feed(bar), 0).findViewById(R.id.flag_img_view).performClick();
        // Runs pending main-thread work so the report dialog fragment exists before it is looked
        // up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        ReportDialog report = (ReportDialog) bar.getFragmentManager().findFragmentByTag(ConstantUtils.REPORT_DIALOG);
        ListView reasons = report.getDialog().findViewById(R.id.report_listview);
        assertEquals(4, reasons.getAdapter().getCount());
        // Picking list position 1, the second of the 4 reasons, must send flag type id 2.
        reasons.performItemClick(null, 1, 1);
        report.getDialog().findViewById(R.id.report_flag_dialog_btn).performClick();
        waitFor(() -> !backend.reports.isEmpty());
        assertEquals(review.id, backend.reports.get(0).feedId);
        assertEquals(1, backend.reports.get(0).feedType);
        assertEquals(2, backend.reports.get(0).flagTypeId);
        assertEquals(alice.id, backend.reports.get(0).userId);
    }

    @Test
    public void socialFeedShowsTheTweetsOfTheBarsHashTags() {
        post(1, "Nice");
        BarDetailsActivity bar = openFeeds();
        click(bar, R.id.txt_social_feeds);
        RecyclerView tweets = bar.findViewById(R.id.layout_yes_social_feeds);
        waitFor(() -> tweets.getAdapter() != null);
        assertEquals(2, tweets.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tweets.getVisibility());
        ViewGroupText first = new ViewGroupText(row(tweets, 0));
        assertTrue(first.text.contains("Jo Park"));
        assertTrue(first.text.contains("Best wings in Austin are at #raineytap"));
    }

    @Test
    public void aRowReusedForAnotherPostShowsThatPostsFlagAndText() {
        backend.newPost(3, 1, bob.id);
        post(1, "");
        post(1, "Good beer");
        post(2, "Our night out");
        BarDetailsActivity bar = openFeeds();
        RecyclerView.Adapter adapter = feed(bar).getAdapter();
        assertEquals(4, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(feed(bar), 0);
        View flag = row.itemView.findViewById(R.id.flag_img_view), text = row.itemView.findViewById(R.id.feed_news_txt);
        int video = 0, review = 1, emptyReview = 2, checkInRow = 3;
        adapter.bindViewHolder(row, checkInRow);
        assertEquals(View.GONE, flag.getVisibility());
        adapter.bindViewHolder(row, review);
        assertEquals(View.VISIBLE, flag.getVisibility());
        adapter.bindViewHolder(row, checkInRow);
        adapter.bindViewHolder(row, video);
        assertEquals(View.VISIBLE, flag.getVisibility());

        adapter.bindViewHolder(row, emptyReview);
        assertEquals(View.GONE, text.getVisibility());
        adapter.bindViewHolder(row, review);
        assertEquals(View.VISIBLE, text.getVisibility());
        adapter.bindViewHolder(row, emptyReview);
        adapter.bindViewHolder(row, video);
        assertEquals(View.VISIBLE, text.getVisibility());
        adapter.bindViewHolder(row, emptyReview);
        adapter.bindViewHolder(row, checkInRow);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(((TextView) text).getText().toString().contains("Rainey Street Tap"));
    }

    /** The text of every TextView under a view. */
    private static final class ViewGroupText {
        final String text;

        ViewGroupText(View view) {
            StringBuilder all = new StringBuilder();
            collect(view, all);
            text = all.toString();
        }

        /**
         * Walks depth-first and adds each TextView's text followed by a newline, so text from
         * separate views never runs together.
         */
        private static void collect(View view, StringBuilder all) {
            if (view instanceof TextView) all.append(((TextView) view).getText()).append('\n');
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /** Picks a video through the picker the app opens; the device knows its length and first frame. */
    private void pickVideo(BarDetailsActivity bar, int seconds) throws Exception {
        click(bar, R.id.txt_view_take_video_large);
        // The intent the details screen sent to start the picker activity.
        Intent pickerIntent = waitForStarted(bar);
        Activity picker = start(Class.forName(pickerIntent.getComponent().getClassName()).asSubclass(Activity.class), pickerIntent);
        // The picker's own request for a video; its answer is faked below with a file URI.
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        File clip = new File(app.getCacheDir(), "clip" + seconds + ".mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // Writes a few bytes so the clip file exists and is not empty.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The picker returns the chosen video's path under this extra; the media shadows are keyed
        // by that path.
        String path = shadowOf(picker).getResultIntent().getStringExtra("EXTRA_VIDEO_PATH");
        // Registers a duration of seconds times 1000 ms, so an 11-second clip reads as 11000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(bar, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(seconds * 1000));
        // Frame time is in microseconds at mid-clip: 8 s gives 8 × 1000 × 1000 / 2 = 4,000,000 µs.
        // The 1000L keeps the product in long arithmetic.
        ShadowMediaMetadataRetriever.addFrame(path, seconds * 1000L * 1000 / 2, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Delivers the picker's result to the details screen, which validates the clip.
        shadowOf(bar).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void shortVideoIsPostedWithItsCaptionAndShowsInTheFeed() throws Exception {
        post(1, "Nice");
        BarDetailsActivity bar = openFeeds();
        // Registered before picking so media store calls made while posting reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        click(bar, R.id.relative_go_live);

        pickVideo(bar, 11);
        waitForDialog(string(R.string.toast_video_limit_length));
        View goLive = bar.findViewById(R.id.layout_go_live);
        assertEquals(View.GONE, goLive.findViewById(R.id.relative_yes_live_video).getVisibility());

        pickVideo(bar, 8);
        assertEquals(View.VISIBLE, goLive.findViewById(R.id.relative_yes_live_video).getVisibility());
        click(bar, R.id.txt_post_video);
        waitForToast(string(R.string.toast_enter_review));

        type(bar, R.id.experience_edit_txt, "Live from the café patio");
        click(bar, R.id.txt_post_video);
        waitForToast("Your video has been posted");
        BackendServer.Post posted = backend.posts.get(0);
        assertEquals(2, posted.type);
        assertEquals("Live from the café patio", posted.text);
        assertTrue(posted.videoUrl.endsWith(".mp4"));
        assertTrue(posted.snapUrl.endsWith(".png"));
        waitFor(() -> feed(bar).getAdapter().getItemCount() == 2);
        click(bar, R.id.relative_feeds);
        assertEquals("Live from the café patio", rowText(feed(bar), 0));
        assertEquals("Nice", rowText(feed(bar), 1));
    }

    /** The device's media store: each inserted image is a file, answered under the DATA column. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Maps the id at the end of a content URI to its backing file.
         */
        private final java.util.Map<String, File> files = new java.util.HashMap<>();

        private File file(Uri uri) {
            return files.get(uri.getLastPathSegment());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Ids run 1, 2, 3 in insert order, and each id gets its own png file in the cache
            // directory.
            String id = String.valueOf(files.size() + 1);
            files.put(id, new File(getContext().getCacheDir(), "media" + id + ".png"));
            // The returned URI ends in the id, which file() reads back from its last segment.
            return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + id);
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            // An unknown URI gives an empty cursor with only the DATA column.
            if (file(uri) != null) cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Every update reports one changed row without changing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }
    }
}
