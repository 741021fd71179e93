/*
 * Robolectric tests of the bar map screen. Before each test, Alice is signed in with Austin, TX
 * saved as her city, the device location is set to 30.2672, -97.7431, and six bar types are stored
 * locally. Each test opens the map through openMap(), which waits for a given number of bar rows.
 * It then checks list rows, map markers, the started intents, city search, the bar type filter or
 * the empty state. map() fetches the GoogleMap through its asynchronous callback.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;
import com.zenritor.barnow.activity.BarDetailsActivity;
import com.zenritor.barnow.activity.BarMapActivity;
import com.zenritor.barnow.activity.SplashActivity;
import com.zenritor.barnow.activity.UserProfileActivity;
import com.zenritor.barnow.adapter.BarListRecyclerViewAdapter;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.GetBars;
import com.zenritor.barnow.utils.ConstantUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(qualifiers = "w360dp-h1400dp") // tall enough for every row of the lists
public class BarMapTest extends AppTest {

    @Before
    public void signInInAustin() {
        signIn("alice@example.com");
        prefs().edit().putString(ConstantUtils.USER_CITY_SH, "Austin").putString(ConstantUtils.USER_STATE_SH, "TX").commit();
        at(30.2672, -97.7431);
        String[] names = {"Sports bar", "Cocktail lounge", "Pub", "Wine bar", "Live music", "Rooftop"};
        // Type ids run 1 to 6 in the order of names.
        for (int id = 1; id <= names.length; id++) {
            BarTypeDBModel type = new BarTypeDBModel();
            type.setBar_type_id(id);
            type.setBar_type_name(names[id - 1]);
            BarNowAppDataController.getInstance(app).insertIntoBarList(type);
        }
    }

    private void at(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // Feeds the location to the shadow location manager as a GPS fix.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static RecyclerView bars(BarMapActivity map) {
        return map.findViewById(R.id.bar_list);
    }

    private static GoogleMap map(BarMapActivity activity) {
        // getMapAsync answers through a callback, so the map is parked in a reference the wait can
        // poll.
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.bar_map)).getMapAsync(map::set);
        waitFor(() -> map.get() != null);
        return map.get();
    }

    /**
     * Starts the map with no intent and returns once the bar list holds exactly expectedBars rows.
     */
    private BarMapActivity openMap(int expectedBars) {
        BarMapActivity map = start(BarMapActivity.class, null);
        waitFor(() -> bars(map).getAdapter().getItemCount() == expectedBars);
        return map;
    }

    @Test
    public void loggedInSplashOpensTheMap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper 3 seconds so the splash screen's delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(BarMapActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void barsNearTheDeviceShowAsPinsAndRowsAndAPinIsSelectedThenOpened() {
        BarMapActivity map = openMap(3);
        assertEquals("Congress Rooftop", text(row(bars(map), 0), R.id.bars_name_heading));
        assertEquals("0.6 mi", text(row(bars(map), 2), R.id.txt_bars_distance));
        GoogleMap googleMap = map(map);
        assertEquals(3, googleMap.getMarkers().size());

        Marker sixth = googleMap.getMarkers().get(1);
        sixth.getView().performClick();
        assertEquals(R.drawable.map_pin_selected, sixth.getIconResource());
        assertEquals(R.drawable.map_pin_unselected, googleMap.getMarkers().get(0).getIconResource());
        sixth.getView().performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(BarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra(ConstantUtils.INTENT_BAR_ID));
        assertEquals("Sixth Street Lounge", details.getStringExtra(ConstantUtils.INTENT_FOR_BAR_NAME));
        assertTrue(details.getBooleanExtra(ConstantUtils.INTENT_FROM_MAP, false));
    }

    @Test
    public void aTappedRowOpensItsBar() {
        BarMapActivity map = openMap(3);
        // Row 2 is the farthest bar, 0.6 mi away, and opens bar 1.
        touch(bars(map), 2, false);
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals("1", details.getStringExtra(ConstantUtils.INTENT_BAR_ID));
        assertTrue(details.getBooleanExtra(ConstantUtils.INTENT_FROM_MAP, false));
    }

    @Test
    public void aPickedCityReloadsItsBars() {
        BarMapActivity map = openMap(3);
        type(map, R.id.search_city_edit, "chi");
        RecyclerView cities = map.findViewById(R.id.city_suggestion_list);
        assertEquals(1, cities.getAdapter().getItemCount());
        assertEquals("Chicago (IL)", text(row(cities, 0), R.id.txt_city_name));
        touch(cities, 0, false);
        waitFor(() -> bars(map).getAdapter().getItemCount() == 1);
        assertEquals("Wicker Park Taproom", text(row(bars(map), 0), R.id.bars_name_heading));
        assertEquals(1, map(map).getMarkers().size());
        assertEquals(View.GONE, cities.getVisibility());
    }

    @Test
    public void chosenBarTypesNarrowTheBars() {
        BarMapActivity map = openMap(3);
        click(map, R.id.map_filter_btn);
        RecyclerView types = map.findViewById(R.id.bar_type_list);
        touch(types, 1, false);
        assertEquals(1, bars(map).getAdapter().getItemCount());
        assertEquals("Sixth Street Lounge", text(row(bars(map), 0), R.id.bars_name_heading));
        touch(types, 5, false);
        assertEquals(2, bars(map).getAdapter().getItemCount());
        assertEquals(2, map(map).getMarkers().size());
        touch(types, 1, false);
        touch(types, 5, false);
        assertEquals(3, bars(map).getAdapter().getItemCount());
    }

    @Test
    public void profileButtonOpensTheProfile() {
        BarMapActivity map = openMap(3);
        click(map, R.id.map_profile_btn);
        assertEquals(UserProfileActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noBarNearbyShowsTheEmptyState() {
        // An empty saved city and a location of 0, 0 find no bars, so the empty-state text shows
        // with no rows and no pins.
        prefs().edit().putString(ConstantUtils.USER_CITY_SH, "").commit();
        at(0, 0);
        BarMapActivity map = start(BarMapActivity.class, null);
        waitFor(() -> map.findViewById(R.id.no_bars_txt).getVisibility() == View.VISIBLE);
        assertEquals(0, bars(map).getAdapter().getItemCount());
        assertEquals(0, map(map).getMarkers().size());
    }

    @Test
    public void aReusedRowShowsWholeMileDistancesAndAnUnratedBar() {
        BarMapActivity map = openMap(3);
        ArrayList<GetBars> far = model("[{'bar_name': 'Far Tap', 'avg_rating': '4.5', 'distance': '123.00'},"
                + " {'bar_name': 'Farther Tap', 'distance': '150.97'}, {'bar_name': 'Edge Tap', 'distance': '99.96'}]",
                new TypeReference<ArrayList<GetBars>>() {});
        BarListRecyclerViewAdapter adapter = new BarListRecyclerViewAdapter(map, far);
        BarListRecyclerViewAdapter.MyViewHolder row = adapter.createViewHolder(bars(map), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("123.0 mi", text(row.itemView, R.id.txt_bars_distance));
        assertEquals(4.5f, ((RatingBar) row.itemView.findViewById(R.id.bars_rating_bar)).getRating(), 0.01);
        adapter.bindViewHolder(row, 2);
        assertEquals("100.0 mi", text(row.itemView, R.id.txt_bars_distance));
        adapter.bindViewHolder(row, 1);
        assertEquals("151.0 mi", text(row.itemView, R.id.txt_bars_distance));
        assertEquals(0f, ((RatingBar) row.itemView.findViewById(R.id.bars_rating_bar)).getRating(), 0.01);
    }
}
