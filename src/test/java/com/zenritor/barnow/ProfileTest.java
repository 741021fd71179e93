/*
 * Robolectric tests of the user profile screen and the screens it opens. They cover four areas:
 * the header refresh from the server, favourite bars with distances, the user's own feed and the
 * preferences editor. The feed tests cover seen-video filtering, playback, reporting, check-in
 * colouring and paging while offline. The preferences tests use state and city pickers, and a
 * settings test changes name, age and gender. Alice is signed in before each test. openProfile
 * waits until the verified flag reaches the shared preferences, taking it as the sign that the
 * server's profile has been applied. Child screens are started by hand from the intents their
 * parent started, and their results are passed back with receiveResult, innermost screen first.
 * Several tests rebind a used row to a model that lacks data, to check that no earlier image,
 * rating or distance stays on it.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.VideoView;

import backend.BackendServer;

import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.fasterxml.jackson.core.type.TypeReference;
import com.kyleduo.switchbutton.SwitchButton;
import com.zenritor.barnow.activity.BarDetailsActivity;
import com.zenritor.barnow.activity.PlayVideoActivity;
import com.zenritor.barnow.activity.SelectAgeActivity;
import com.zenritor.barnow.activity.SelectCityActivity;
import com.zenritor.barnow.activity.SelectStateActivity;
import com.zenritor.barnow.activity.SettingsActivity;
import com.zenritor.barnow.activity.UserProfileActivity;
import com.zenritor.barnow.adapter.FavBarAdapter;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.fragment.DialogFragmentForGender;
import com.zenritor.barnow.fragment.ReportDialog;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.FavBarModel;
import com.zenritor.barnow.model.SeenVideoModel;
import com.zenritor.barnow.model.UserFeedsModel;
import com.zenritor.barnow.utils.ConstantUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends AppTest {
    private BackendServer.User alice;

    @Before
    public void signInAlice() {
        alice = signIn("alice@example.com");
    }

    private UserProfileActivity openProfile(Intent intent) {
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        // The verified flag becomes 1 once the fetched profile has been stored.
        waitFor(() -> prefs().getInt(ConstantUtils.USER_VERIFIED_FLAG_SH, 0) == 1);
        return profile;
    }

    @Test
    public void headerShowsTheStoredUserAndFollowsTheServersProfile() {
        // Bob follows alice and her name is changed on the server only. The header must show one
        // follower and the new name, and the preferences must pick up the new name and the
        // fixture's bar types "1,2".
        backend.findUser("bob@example.com").following.add(alice.id);
        alice.name = "Alice W.";
        UserProfileActivity refreshed = openProfile(null);
        assertEquals("1", text(refreshed, R.id.followers_count_txt));
        assertEquals("Alice W.", text(refreshed, R.id.user_name_txt));
        assertEquals("Alice W.", prefs().getString(ConstantUtils.USER_NAME_SH, ""));
        assertEquals("1,2", prefs().getString(ConstantUtils.USER_BARS_TYPE_SH, ""));
    }

    private void deviceInDowntownAustin() {
        // Fixes the device location so the distances shown are measured from this point.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2672);
        here.setLongitude(-97.7431);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    @Test
    public void favouriteBarsShowDistanceOpenABarAndDropOneUnfavouritedThere() {
        // Favourites are given as bar ids 1 and 4. Bar 1 shows as Rainey Street Tap at "0.6 mi"
        // and bar 4 at "183.0 mi", each with one decimal and a " mi" suffix.
        alice.favourites.add(1);
        alice.favourites.add(4);
        deviceInDowntownAustin();

        UserProfileActivity profile = openProfile(null);
        RecyclerView bars = profile.findViewById(R.id.fav_bar_recycler_view);
        waitFor(() -> bars.getAdapter().getItemCount() == 2);
        assertEquals("Rainey Street Tap", text(row(bars, 0), R.id.bar_name_head_txt));
        assertEquals("0.6 mi", text(row(bars, 0), R.id.bar_distance_txt));
        assertEquals("183.0 mi", text(row(bars, 1), R.id.bar_distance_txt));

        // Touching row 1 opens the bar details with the id "4" as a string, position 1 and the
        // flag that marks it as opened from the favourites.
        touch(bars, 1, false);
        Intent details = shadowOf(profile).getNextStartedActivity();
        assertEquals(BarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("4", details.getStringExtra(ConstantUtils.INTENT_BAR_ID));
        assertEquals(1, details.getIntExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, -1));
        assertTrue(details.getBooleanExtra(ConstantUtils.INTENT_FROM_FAV_BAR, false));

        // Acts as if the details screen returned OK after the bar was unfavourited at position 1.
        // The list drops that row at once, leaving bar 1.
        shadowOf(profile).receiveResult(details, Activity.RESULT_OK, new Intent()
                .putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, 1).putExtra(ConstantUtils.INTENT_UNFAV_DONE, true)
                .putExtra(ConstantUtils.INTENT_REVIEW_SUCCESS, false).putExtra(ConstantUtils.INTENT_BAR_ID, "4"));
        assertEquals(1, bars.getAdapter().getItemCount());
        assertEquals("Rainey Street Tap", text(row(bars, 0), R.id.bar_name_head_txt));
    }

    @Test
    public void myFeedLeavesOutSeenVideosPlaysAVideoAndReportsAPost() {
        // Alice gets three posts. The seen post is recorded as watched in the local database under
        // the current session token, so the feed shows 2 of the 3.
        BackendServer.Post review = backend.newPost(1, 2, alice.id);
        review.text = "Lovely cocktails";
        BackendServer.Post seen = backend.newPost(2, 1, alice.id);
        seen.videoUrl = backend.fileUrl("seen.mp4");
        BackendServer.Post video = backend.newPost(2, 1, alice.id);
        video.text = "Game night";
        video.videoUrl = backend.fileUrl("game.mp4");
        String token = prefs().getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        BarNowAppDataController.getInstance(app).insertIntoSeenVideo(new SeenVideoModel(token, seen.id, 2));

        UserProfileActivity profile = openProfile(null);
        click(profile, R.id.user_feed_field);
        // Runs the work posted to the main thread after the tab click, so the feed list exists
        // before the wait starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView feed = profile.findViewById(R.id.feed_recycler_view);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2);
        // The video post, created last, is at row 0.
        assertEquals("Game night", text(row(feed, 0), R.id.feed_news_txt));

        row(feed, 0).findViewById(R.id.play_video_holder).performClick();
        Intent play = shadowOf(profile).getNextStartedActivity();
        assertEquals(video.videoUrl, play.getStringExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO));
        PlayVideoActivity player = start(PlayVideoActivity.class, play);
        VideoView videoView = (VideoView) ((EasyVideoPlayer) player.findViewById(R.id.play_video_view)).getChildAt(0);
        // Fires the video's completion, presses back, and hands the player's result back to the
        // profile. The watched post then leaves the feed, so only the review remains.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        player.onBackPressed();
        shadowOf(profile).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(1, feed.getAdapter().getItemCount());
        assertEquals("Lovely cocktails", text(row(feed, 0), R.id.feed_news_txt));

        // The flag icon opens a ReportDialog whose arguments carry the id of the reported post.
        row(feed, 0).findViewById(R.id.user_feed_flag_img).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ReportDialog report = (ReportDialog) profile.getFragmentManager().findFragmentByTag(ConstantUtils.REPORT_DIALOG);
        assertEquals(review.id, report.getArguments().getInt(ConstantUtils.INTENT_FOR_FEED_ID));
    }

    @Test
    public void preferencesAreSavedOnTheServerAndInThePrefsAndAFailureKeepsUpdate() {
        // Three bar types are stored locally so the preference list has rows to toggle.
        for (int id = 1; id <= 3; id++) {
            BarTypeDBModel type = new BarTypeDBModel();
            type.setBar_type_id(id);
            type.setBar_type_name("Type " + id);
            BarNowAppDataController.getInstance(app).insertIntoBarList(type);
        }
        prefs().edit().putString(ConstantUtils.USER_CITY_SH, "Austin").putString(ConstantUtils.USER_STATE_SH, "TX")
                .putString(ConstantUtils.USER_BARS_TYPE_SH, "1,2").commit();
        // The INTENT_FOR_IS_PREF extra opens the profile on its preferences section, which reads
        // the seeded city and state.
        UserProfileActivity profile = start(UserProfileActivity.class, new Intent().putExtra(ConstantUtils.INTENT_FOR_IS_PREF, true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Austin (TX)", text(profile, R.id.pref_city_txt));
        View update = profile.findViewById(R.id.update_pref_btn);

        click(profile, R.id.pref_city_details_holder);
        Intent stateIntent = shadowOf(profile).getNextStartedActivity();
        SelectStateActivity state = start(SelectStateActivity.class, stateIntent);
        ListView states = state.findViewById(R.id.select_listview);
        // Picks the state at position 1 and then the city at position 0, which yields Chicago
        // (IL).
        states.performItemClick(null, 1, 1);
        Intent cityIntent = shadowOf(state).getNextStartedActivity();
        SelectCityActivity city = start(SelectCityActivity.class, cityIntent);
        ((ListView) city.findViewById(R.id.select_listview)).performItemClick(null, 0, 0);
        click(city, R.id.toolbar_right_text);
        // Results are passed back innermost first, city to state and then state to profile, as the
        // activity stack would unwind. The update button appears once a change is pending.
        shadowOf(state).receiveResult(cityIntent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        shadowOf(profile).receiveResult(stateIntent, shadowOf(state).getResultCode(), shadowOf(state).getResultIntent());
        assertEquals("Chicago (IL)", text(profile, R.id.pref_city_txt));
        assertEquals(View.VISIBLE, update.getVisibility());

        ((SwitchButton) profile.findViewById(R.id.private_mode_toggle_btn)).setChecked(true);
        RecyclerView types = profile.findViewById(R.id.preferences_bar_recycler_view);
        // The types start as "1,2". Touching row 0 turns type 1 off and touching row 2 turns type
        // 3 on, which gives the "2,3" checked below.
        touch(types, 0, false);
        touch(types, 2, false);

        // A stale token makes the server reject the update. The wait dialog closes, the update
        // button stays visible and the server still holds Austin.
        prefs().edit().putString(ConstantUtils.USER_AUTH_TOKEN_SH, "stale").commit();
        update.performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, update.getVisibility());
        assertEquals("Austin", alice.city);

        // With a valid token the same pending changes go through. The button hides, and the server
        // and the preferences take the new city, state, private mode and types.
        prefs().edit().putString(ConstantUtils.USER_AUTH_TOKEN_SH, backend.newToken(alice)).commit();
        update.performClick();
        waitFor(() -> update.getVisibility() == View.GONE);
        assertEquals("Chicago", alice.city);
        assertEquals("IL", alice.state);
        assertEquals(1, alice.privateMode);
        assertEquals("2,3", alice.preferredBarType);
        assertEquals("Chicago", prefs().getString(ConstantUtils.USER_CITY_SH, ""));
        assertEquals(1, prefs().getInt(ConstantUtils.USER_PRIVATE_SH, 0));
    }

    @Test
    public void preferencesSavedAfterTheScreenWasLeftAreStillStored() {
        prefs().edit().putString(ConstantUtils.USER_CITY_SH, "Austin").putString(ConstantUtils.USER_STATE_SH, "TX").commit();
        // The controller is kept so the screen can be destroyed right after tapping update. The
        // reply must still be stored even though the activity is gone.
        org.robolectric.android.controller.ActivityController<UserProfileActivity> screen = org.robolectric.Robolectric
                .buildActivity(UserProfileActivity.class, new Intent().putExtra(ConstantUtils.INTENT_FOR_IS_PREF, true)).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((SwitchButton) screen.get().findViewById(R.id.private_mode_toggle_btn)).setChecked(true);
        screen.get().findViewById(R.id.update_pref_btn).performClick();
        screen.pause().stop().destroy();
        waitFor(() -> prefs().getInt(ConstantUtils.USER_PRIVATE_SH, 0) == 1);
        // Runs any main-thread work still queued before the backend value is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, alice.privateMode);
    }

    @Test
    public void settingsChangeTheNameAgeAndGender() {
        UserProfileActivity profile = start(UserProfileActivity.class, null);
        // The toolbar image opens the settings screen, prefilled with the stored name.
        click(profile, R.id.toolbar_image);
        Intent settingsIntent = shadowOf(profile).getNextStartedActivity();
        SettingsActivity settings = start(SettingsActivity.class, settingsIntent);
        assertEquals("Alice Walker", text(settings, R.id.settings_name_edit));
        type(settings, R.id.settings_name_edit, "Alice Stone");

        click(settings, R.id.age_details_holder);
        Intent ageIntent = shadowOf(settings).getNextStartedActivity();
        SelectAgeActivity age = start(SelectAgeActivity.class, ageIntent);
        ((ListView) age.findViewById(R.id.select_listview)).performItemClick(null, 3, 3);
        click(age, R.id.toolbar_right_img);
        shadowOf(settings).receiveResult(ageIntent, shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());

        click(settings, R.id.gender_details_holder);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The gender dialog is found by its class's simple name as the fragment tag, and position
        // 0 yields "M".
        DialogFragmentForGender gender = (DialogFragmentForGender) settings.getSupportFragmentManager()
                .findFragmentByTag(DialogFragmentForGender.class.getSimpleName());
        ((ListView) gender.getView().findViewById(R.id.gender_list)).performItemClick(null, 0, 0);

        click(settings, R.id.settings_save_btn);
        waitForToast(string(R.string.profile_updated));
        assertEquals("Alice Stone", alice.name);
        assertEquals(30, alice.age);
        assertEquals("M", alice.gender);
        assertEquals("Alice Stone", prefs().getString(ConstantUtils.USER_NAME_SH, ""));
        assertEquals("M", prefs().getString(ConstantUtils.USER_GENDER_SH, ""));
        // Saving finishes the settings screen. Opening it again with the same intent shows the
        // stored age of 30.
        assertTrue(settings.isFinishing());
        SettingsActivity again = start(SettingsActivity.class, settingsIntent);
        assertEquals("30", text(again, R.id.age_select_txt));
    }

    /**
     * Taps the feed tab, runs the posted work and waits for the exact row count, which lets
     * callers wait for a full page.
     */
    private RecyclerView openMyFeed(UserProfileActivity profile, int rows) {
        click(profile, R.id.user_feed_field);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView feed = profile.findViewById(R.id.feed_recycler_view);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == rows);
        return feed;
    }

    @Test
    public void aCheckInInMyFeedColoursTheBarAndARowReusedWithoutAPhotoShowsThePlaceholder() {
        // Creates one post that the feed shows as a check-in naming Rainey Street Tap.
        backend.newPost(3, 1, alice.id);
        UserProfileActivity profile = openProfile(null);
        RecyclerView feed = openMyFeed(profile, 1);
        View row = row(feed, 0);
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.feed_news_txt)).getText();
        // Takes the span at the bar name's first character, which must colour it greenish.
        int barName = text.toString().indexOf("Rainey Street Tap");
        assertEquals(app.getResources().getColor(R.color.colorGreenish),
                text.getSpans(barName, barName + 1, ForegroundColorSpan.class)[0].getForegroundColor());

        waitForLoadedImage(row, R.id.feed_list_user_logo);
        // A guest post without a photo is added straight to the activity's list, and showReview
        // gets a matching entry so both lists keep the same length. The row that loaded alice's
        // photo is then rebound to it and must show the placeholder.
        profile.userFeedsList.add(model("{'feed_id': 99, 'feed_type': 1, 'user_name': 'Guest', 'reviews': 'Hello'}",
                new TypeReference<UserFeedsModel>() {}));
        profile.showReview.add(false);
        feed.getAdapter().bindViewHolder(feed.getChildViewHolder(row), 1);
        assertEquals(R.drawable.profile_placeholder_small, imageResource(row, R.id.feed_list_user_logo));
    }

    @Test
    public void myFeedReachedOfflineKeepsItsRowsAndLoadsTheNextPageOnceOnline() {
        // Twelve posts fill a first page of 10 rows and leave 2 for the next page.
        for (int i = 1; i <= 12; i++) backend.newPost(1, 1, alice.id).text = "Visit " + i;
        UserProfileActivity profile = openProfile(null);
        RecyclerView feed = openMyFeed(profile, 10);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, scrolling to the end must keep the 10 rows and the list, and
        // must not show the no-feeds placeholder.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NestedScrollView scroll = profile.findViewById(R.id.nest_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.no_feeds_placeholder).getVisibility());

        // With the network restored, the scroll goes back to the top and then to the end again, so
        // the screen sees a fresh scroll to the bottom and loads the remaining 2 posts.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFavouriteRowReusedForABarWithoutDetailsShowsNoneOfTheEarlierBars() {
        alice.favourites.add(1);
        // A post with rating 4 on bar 1 gives the favourite its rating.
        backend.newPost(1, 1, alice.id).rating = 4;
        deviceInDowntownAustin();
        UserProfileActivity profile = openProfile(null);
        RecyclerView bars = profile.findViewById(R.id.fav_bar_recycler_view);
        waitFor(() -> bars.getAdapter().getItemCount() == 1);

        FavBarModel bare = new FavBarModel();
        bare.setBar_name("New Bar");
        // A new adapter holds the loaded bar followed by a bare model with only a name. One holder
        // is bound to each in turn.
        FavBarAdapter adapter = new FavBarAdapter(profile, new ArrayList<>(Arrays.asList(profile.favBarsList.get(0), bare)));
        FavBarAdapter.MyViewHolder row = adapter.createViewHolder(bars, 0);
        adapter.bindViewHolder(row, 0);
        waitForLoadedImage(row.itemView, R.id.bar_image);
        assertEquals(4f, ((RatingBar) row.itemView.findViewById(R.id.bar_rating_bar)).getRating(), 0.01);
        assertEquals("0.6 mi", text(row.itemView, R.id.bar_distance_txt));
        // When the holder is rebound to the bare bar, the rating must read 0, distance and opening
        // time must be empty, and the image must be the bar placeholder.
        adapter.bindViewHolder(row, 1);
        assertEquals(0f, ((RatingBar) row.itemView.findViewById(R.id.bar_rating_bar)).getRating(), 0.01);
        assertEquals("", text(row.itemView, R.id.bar_distance_txt));
        assertEquals("", text(row.itemView, R.id.bar_opening_time_txt));
        assertEquals(R.drawable.bar_img_placeholder, imageResource(row.itemView, R.id.bar_image));
    }
}
