/*
 * Drives the bar details screen against the local backend as a seeded user. It covers the about,
 * offers, review and check-in panels, favourites, social links, directions and the route map, the
 * offline retry, and replies with missing fields or a refusal. Each test opens the screen as the
 * map does and waits for the wait dialog to close before it checks views, the backend's records or
 * the screen's result intent.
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
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.zenritor.barnow.activity.BarDetailsActivity;
import com.zenritor.barnow.activity.RouteActivity;
import com.zenritor.barnow.activity.WebViewActivity;
import com.zenritor.barnow.asynctask.GetBarDetailsAsyncTask;
import com.zenritor.barnow.model.GetBarDetails;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class BarDetailsTest extends AppTest {
    private BackendServer.User alice;

    /**
     * Runs after AppTest's startBackend, so the backend already exists; the user's token and
     * gender are in preferences before any screen starts.
     */
    @Before
    public void signInAlice() {
        alice = signIn("alice@example.com");
    }

    /** Opens a bar as the map does, and waits for its details. */
    private BarDetailsActivity openFromMap(String barId) {
        BarDetailsActivity bar = start(BarDetailsActivity.class, new Intent()
                .putExtra(ConstantUtils.INTENT_BAR_ID, barId)
                .putExtra(ConstantUtils.INTENT_FOR_BAR_NAME, "Rainey Street Tap")
                .putExtra(ConstantUtils.INTENT_FROM_MAP, true));
        // The details load behind a dialog, and once the latest dialog is hidden the reply has
        // been handled, so the screen must have shown one.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return bar;
    }

    private static GoogleMap map(Activity activity, int id) {
        // The map arrives through a callback on the main looper, which waitFor idles until the map
        // is set.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    @Test
    public void detailsFillTheAboutPanelAndThePanelsSwitch() {
        BarDetailsActivity bar = openFromMap("1");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.layout_yes_aboutbar).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.image_about_triangle).getVisibility());
        assertEquals("Rainey Street Tap", text(bar, R.id.toolbar_title));
        assertEquals("80 Rainey St, Austin, TX", text(bar, R.id.txt_bar_address));
        assertEquals("+1 555 0101", text(bar, R.id.txt_phone_number_api));
        // Seeded bar 1 starts with no check-ins.
        assertEquals("0", text(bar, R.id.text_check_in));
        Spanned hours = (Spanned) ((TextView) bar.findViewById(R.id.txt_timing)).getText();
        // The hours text marks today's line with "(today)", and the colour span over its first
        // character must be the green one.
        int todayStart = hours.toString().indexOf("(today)");
        ForegroundColorSpan todayColour = hours.getSpans(todayStart, todayStart + 1, ForegroundColorSpan.class)[0];
        assertEquals(app.getResources().getColor(R.color.green_txt_color), todayColour.getForegroundColor());
        GoogleMap map = map(bar, R.id.google_map_frag_bar_info);
        assertEquals(1, map.getMarkers().size());
        // The single marker sits at the bar's seeded latitude.
        assertEquals(30.259, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        // Seeded bar 1 has two images in its pager.
        assertEquals(2, ((android.support.v4.view.ViewPager) bar.findViewById(R.id.activity_bar_image_viewpager)).getAdapter().getCount());

        // Switching to check-ins shows that panel and hides the about panel; switching back shows
        // about again.
        click(bar, R.id.relative_check_ins);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.layout_checkin).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.layout_aboutbar).getVisibility());
        click(bar, R.id.relative_about);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.layout_aboutbar).getVisibility());
    }

    @Test
    public void offersPanelListsTheBarsOffers() {
        BarDetailsActivity bar = openFromMap("1");
        click(bar, R.id.relative_offers);
        RecyclerView offers = bar.findViewById(R.id.layout_yes_offers);
        assertEquals(View.VISIBLE, offers.getVisibility());
        assertEquals(2, offers.getAdapter().getItemCount());
        // The row is created and bound by hand, so no layout pass is needed to read the first
        // offer.
        RecyclerView.ViewHolder row = offers.getAdapter().createViewHolder(offers, 0);
        offers.getAdapter().bindViewHolder(row, 0);
        assertEquals("Happy hour", ((TextView) row.itemView.findViewById(R.id.offers_name)).getText().toString());

        BarDetailsActivity noOffers = openFromMap("2");
        click(noOffers, R.id.relative_offers);
        // Bar 2 has no offers, yet its list still holds one row.
        assertEquals(1, ((RecyclerView) noOffers.findViewById(R.id.layout_yes_offers)).getAdapter().getItemCount());
    }

    @Test
    public void socialLinksOpenTheWebView() {
        BarDetailsActivity bar = openFromMap("1");
        // That social icon opens the web view with the bar's link and the matching title.
        click(bar, R.id.image_instagram_icon);
        Intent web = shadowOf(bar).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://instagram.example/raineystreettap", web.getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_LINK));
        assertEquals(string(R.string.instagram), web.getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TITLE));
    }

    @Test
    public void favouriteIsAddedAndRemovedAndReportedBackToTheFavouriteList() {
        BarDetailsActivity bar = openFromMap("3");
        // The toolbar icon toggles the favourite; the backend's record for the user is checked,
        // not just the toast.
        click(bar, R.id.toolbar_image);
        waitForToast(string(R.string.toast_successfully_added_to_fav));
        assertTrue(alice.favourites.contains(3));

        // A second screen is opened as the favourites list does it, with row position 2 and the
        // from-favourites flag.
        BarDetailsActivity fromFavourites = start(BarDetailsActivity.class, new Intent()
                .putExtra(ConstantUtils.INTENT_BAR_ID, "3").putExtra(ConstantUtils.INTENT_FOR_BAR_NAME, "Congress Rooftop")
                .putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, 2).putExtra(ConstantUtils.INTENT_FROM_FAV_BAR, true));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(fromFavourites, R.id.toolbar_image);
        waitForToast(string(R.string.toast_successfully_removed_from_fav));
        assertEquals(false, alice.favourites.contains(3));
        // Going back hands the favourites list position 2, the unfavourite flag and the bar id.
        fromFavourites.onBackPressed();
        Intent result = shadowOf(fromFavourites).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fromFavourites).getResultCode());
        assertEquals(2, result.getIntExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, -1));
        assertTrue(result.getBooleanExtra(ConstantUtils.INTENT_UNFAV_DONE, false));
        assertEquals("3", result.getStringExtra(ConstantUtils.INTENT_BAR_ID));
    }

    @Test
    public void reviewIsPostedWithItsStarsAndAnEmptyOneIsRefused() {
        BarDetailsActivity bar = openFromMap("1");
        click(bar, R.id.relative_feeds);
        waitFor(() -> bar.findViewById(R.id.layout_no_barnow_feeds).getVisibility() == View.VISIBLE);
        click(bar, R.id.txt_post_reviews);
        // Posting with no text is refused with a toast, and nothing reaches the backend.
        click(bar, R.id.button_post_reviews);
        waitForToast(string(R.string.toast_enter_review));

        // Choosing the fifth star gives rating 5; the stored post has type 1, while the check-ins
        // below are stored with type 3.
        click(bar, R.id.rating_bar_fifth);
        type(bar, R.id.how_we_doing_edit_txt, "Great game night");
        click(bar, R.id.button_post_reviews);
        waitForToast(string(R.string.toast_successful_reviews));
        BackendServer.Post review = backend.posts.get(0);
        assertEquals(1, review.type);
        assertEquals(5, review.rating);
        assertEquals("Great game night", review.text);
        // After the first post the review count shows 1.
        assertEquals("1", text(bar, R.id.text_reviews));

        // No star is chosen this time: the new post sits at index 0, so the backend lists newest
        // first, and it has rating 3, not the 5 picked before.
        type(bar, R.id.how_we_doing_edit_txt, "Second visit");
        click(bar, R.id.button_post_reviews);
        waitFor(() -> backend.posts.size() == 2);
        assertEquals(3, backend.posts.get(0).rating);
        RecyclerView feed = bar.findViewById(R.id.layout_yes_barnow_feeds);
        // The feed refreshes by itself after posting, and once the feed tab is opened both reviews
        // show, newest first.
        waitFor(() -> feed.getAdapter().getItemCount() == 2);
        click(bar, R.id.txt_barnow_feeds);
        assertEquals(View.VISIBLE, feed.getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.layout_no_barnow_feeds).getVisibility());
        assertEquals("Second visit", text(row(feed, 0), R.id.feed_news_txt));
        assertEquals("Great game night", text(row(feed, 1), R.id.feed_news_txt));
        bar.onBackPressed();
        // Going back from a screen opened from the map still returns the bar id.
        assertEquals("1", shadowOf(bar).getResultIntent().getStringExtra(ConstantUtils.INTENT_BAR_ID));
    }

    @Test
    public void checkInCountsAWomanAsFemale() {
        BarDetailsActivity bar = openFromMap("1");
        click(bar, R.id.relative_check_ins);
        click(bar, R.id.button_checkins);
        waitForToast(string(R.string.toast_successfully_checked_in));
        // The counts update at once: the total and female counts rise to 1, the male count stays
        // 0, and the prompt switches to the already-checked-in text.
        assertEquals("1", text(bar, R.id.text_check_in));
        assertEquals("1", text(bar, R.id.text_females));
        assertEquals("0", text(bar, R.id.text_males));
        assertEquals(string(R.string.already_checkins), text(bar, R.id.checkins_bold_txt_view));
        // Type 3 is what the backend records for a check-in.
        assertEquals(3, backend.posts.get(0).type);
    }

    @Test
    public void checkInMadeOfflineRunsWhenTheUserRetries() {
        BarDetailsActivity bar = openFromMap("1");
        // Bar 1 is made a favourite first, and the check-in rerun must leave it favourited.
        alice.favourites.add(1);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes ConnectivityController report offline and show its Retry
        // dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(bar, R.id.relative_check_ins);
        click(bar, R.id.button_checkins);
        waitForDialog(string(R.string.no_internet_connection));
        // The network comes back before Retry is pressed, because the listener checks connectivity
        // again before it reruns the check-in.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(string(R.string.toast_successfully_checked_in));
        assertEquals(3, backend.posts.get(0).type);
        assertTrue(alice.favourites.contains(1));
    }

    @Test
    public void directionsOpenTheRouteFromTheDevicesPosition() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, directions send the user to the location settings screen
        // instead of the route.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        BarDetailsActivity bar = openFromMap("1");
        click(bar, R.id.relative_direction);
        Intent settings = waitForStarted(bar);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With GPS on and a simulated fix, the route intent carries that position.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2672);
        here.setLongitude(-97.7431);
        shadowOf(locations).simulateLocation(here);
        click(bar, R.id.relative_direction);
        Intent route = waitForStarted(bar);
        assertEquals(RouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(30.2672, route.getDoubleExtra(ConstantUtils.USER_LAT, 0), 1e-9);

        RouteActivity routeScreen = start(RouteActivity.class, route);
        assertEquals("Rainey Street Tap", text(routeScreen, R.id.toolbar_title));
        GoogleMap map = map(routeScreen, R.id.route_map);
        // The route map has two markers: the user's position first, then the bar.
        assertEquals(2, map.getMarkers().size());
        assertEquals(-97.7431, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals(30.259, map.getMarkers().get(1).getPosition().latitude, 1e-9);
    }

    @Test
    public void unknownBarLeavesAReadOnlyScreenWithoutTheWaitDialog() {
        // Bar 99 does not exist on the backend, so the screen keeps the no-about layout and the
        // offers panel never appears.
        BarDetailsActivity bar = openFromMap("99");
        assertEquals(View.VISIBLE, bar.findViewById(R.id.layout_no_aboutbar).getVisibility());
        click(bar, R.id.relative_offers);
        assertEquals(View.GONE, bar.findViewById(R.id.layout_offers).getVisibility());
    }

    @Test
    public void detailsWithoutADescriptionAddressPhoneOrSomeLinksShowWhatThereIs() {
        BarDetailsActivity bar = openFromMap("1");
        // A reply written with ' for " that lacks the description, address, phone and two of the
        // links, handed straight to the screen as the task would hand it.
        GetBarDetails details = model("{'bar_details': {'bar_id': '1', 'bar_name': 'Quiet Corner', 'latitude': '30.259',"
                + " 'longitude': '-97.739', 'social_link_twitter': 'https://twitter.example/quiet', 'web_site': 'https://quiet.example',"
                + " 'added_to_fav_flag': '0', 'checkin_flag': '0', 'total_checkins': '0', 'male_checkins': '0',"
                + " 'female_checkins': '0', 'total_review': '0'}}", new TypeReference<GetBarDetails>() {});
        bar.onAsynTaskFinished(new AsynTaskData(GetBarDetailsAsyncTask.class.getName(), details));
        assertEquals("Quiet Corner", text(bar, R.id.toolbar_title));
        // Missing fields hide the description block, print not_available for the address and
        // phone, and hide only the icons whose links are absent.
        assertEquals(View.GONE, bar.findViewById(R.id.txt_view_bar_info).getVisibility());
        assertEquals(string(R.string.not_available), text(bar, R.id.txt_bar_address));
        assertEquals(string(R.string.not_available), text(bar, R.id.txt_phone_number_api));
        assertEquals(View.GONE, bar.findViewById(R.id.image_facebook_icon).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.image_twitter_icon).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.image_website_icon).getVisibility());
    }

    @Test
    public void aFavouriteTheServerRefusesClosesTheWaitDialogAndLeavesTheBarUnsaved() {
        BarDetailsActivity bar = openFromMap("3");
        // The moved/ path is one the backend refuses, so the add fails; the wait dialog still
        // closes and the icon stays empty.
        ConstantUtils.BASE_URL = backend.baseUrl() + "moved/";
        click(bar, R.id.toolbar_image);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.fav_icon_empty, imageResource(bar.getWindow().getDecorView(), R.id.toolbar_image));

        // With the real root back, the same click adds the favourite, so a refused attempt leaves
        // the screen usable.
        ConstantUtils.BASE_URL = backend.baseUrl();
        click(bar, R.id.toolbar_image);
        waitForToast(string(R.string.toast_successfully_added_to_fav));
        assertTrue(alice.favourites.contains(3));
    }
}
