/*
 * Shows bars on a Google map and in a list, loaded from the bars web service and filtered on the
 * device by bar type. Setup runs in a fixed order: the map loads asynchronously, onMapReady
 * connects the location client, onConnected fills currentDetails and starts the near-bars task,
 * and its result arrives in onAsynTaskFinished, which calls showBars. Choosing a city from the
 * search suggestions runs the fetch again for that city through the same callback. allBars holds
 * the last server result, and shownBars and markers are rebuilt together from it each time a type
 * is toggled or new data arrives.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.BarListRecyclerViewAdapter;
import com.zenritor.barnow.adapter.ChooseBarTypeMapAdapter;
import com.zenritor.barnow.adapter.SuggestiveCityListAdapter;
import com.zenritor.barnow.asynctask.GetBarsListFilterCityAsyncTask;
import com.zenritor.barnow.asynctask.GetBarsListFirstTimeAsyncTask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.BarTypeModel;
import com.zenritor.barnow.model.CityDBModel;
import com.zenritor.barnow.model.CurrentDetails;
import com.zenritor.barnow.model.GetBars;
import com.zenritor.barnow.model.GetBarsList;
import com.zenritor.barnow.model.ManageMarkers;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.RecyclerItemClickListener;
import com.zenritor.barnow.utils.WebServicesUrl;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The home screen: the bars near the device, or of a chosen city, as map pins and list rows,
 * narrowed to the chosen bar types. A row, or a second tap on the selected pin, opens the bar.
 */
public class BarMapActivity extends AppCompatActivity implements View.OnClickListener, OnMapReadyCallback,
        OnAsyncTaskFinishedListener, InternetCheckInterFace, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener {
    /**
     * Marks the bar page's result, so onActivityResult reloads only for that page.
     */
    private static final int BAR_DETAILS_REQUEST_CODE = 500;
    /**
     * Tags passed to ConnectivityController.isNetworkAvailable and received again by
     * internetCheck, which uses them to pick the task to run.
     */
    private static final String BARS_NEAR = "barsNear";
    private static final String BARS_OF_CITY = "barsOfCity";

    private SharedPreferences preferences;
    private GoogleApiClient googleApiClient;
    private GoogleMap googleMap;
    private CurrentDetails currentDetails;
    /**
     * Kept in fields so internetCheck can execute the task created earlier instead of building a
     * new one.
     */
    private GetBarsListFirstTimeAsyncTask barsNearTask;
    private GetBarsListFilterCityAsyncTask barsOfCityTask;

    /**
     * The bars of the last server reply, unfiltered; showBars derives shownBars from it.
     */
    private final ArrayList<GetBars> allBars = new ArrayList<>();
    /**
     * The same list instance is given to barListAdapter, so it is cleared and refilled in place
     * and then the adapter is notified.
     */
    private final ArrayList<GetBars> shownBars = new ArrayList<>();
    /**
     * Parallel to shownBars: entry i holds the pin for shownBars.get(i) and whether that pin is
     * selected.
     */
    private final ArrayList<ManageMarkers> markers = new ArrayList<>();
    private final ArrayList<BarTypeModel> barTypes = new ArrayList<>();
    /**
     * Every city from the local store, loaded once; suggestCities filters it into suggestedCities,
     * the list that cityAdapter shows.
     */
    private final ArrayList<CityDBModel> allCities = new ArrayList<>();
    private final ArrayList<CityDBModel> suggestedCities = new ArrayList<>();

    private BarListRecyclerViewAdapter barListAdapter;
    private ChooseBarTypeMapAdapter barTypeAdapter;
    private SuggestiveCityListAdapter cityAdapter;
    private RecyclerView barList;
    private RecyclerView barTypeList;
    private RecyclerView citySuggestionList;
    private View noBarsTxt;
    private EditText searchCityEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_map);
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        inItViews();
        inItListeners();
        ((MapFragment) getFragmentManager().findFragmentById(R.id.bar_map)).getMapAsync(this);
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
    }

    private void inItViews() {
        noBarsTxt = findViewById(R.id.no_bars_txt);

        barList = (RecyclerView) findViewById(R.id.bar_list);
        barListAdapter = new BarListRecyclerViewAdapter(this, shownBars);
        barList.setLayoutManager(new LinearLayoutManager(this));
        barList.setAdapter(barListAdapter);

        // Each stored bar type becomes an unselected row of the filter list; its id is later
        // matched against bar types in showBars.
        for (BarTypeDBModel barType : BarNowAppDataController.getInstance(this).getAllBars()) {
            BarTypeModel model = new BarTypeModel();
            model.setBarId(barType.getBar_type_id());
            model.setBarName(barType.getBar_type_name());
            barTypes.add(model);
        }
        barTypeList = (RecyclerView) findViewById(R.id.bar_type_list);
        barTypeAdapter = new ChooseBarTypeMapAdapter(this, barTypes);
        barTypeList.setLayoutManager(new LinearLayoutManager(this));
        barTypeList.setAdapter(barTypeAdapter);

        allCities.addAll(BarNowAppDataController.getInstance(this).getAllCities());
        citySuggestionList = (RecyclerView) findViewById(R.id.city_suggestion_list);
        cityAdapter = new SuggestiveCityListAdapter(this, suggestedCities);
        citySuggestionList.setLayoutManager(new LinearLayoutManager(this));
        citySuggestionList.setAdapter(cityAdapter);
        searchCityEdit = (EditText) findViewById(R.id.search_city_edit);
    }

    private void inItListeners() {
        barList.addOnItemTouchListener(new RecyclerItemClickListener(this, barList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // position indexes shownBars, the list the adapter draws, not allBars.
                goToBarDetailsActivity(shownBars.get(position));
                return false;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        barTypeList.addOnItemTouchListener(new RecyclerItemClickListener(this, barTypeList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // Toggles the type and filters again at once; no server call is made.
                barTypes.get(position).setSelected(!barTypes.get(position).isSelected());
                barTypeAdapter.notifyItemChanged(position);
                showBars();
                return false;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        citySuggestionList.addOnItemTouchListener(new RecyclerItemClickListener(this, citySuggestionList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                // This listener is on the suggestion list, so position indexes suggestedCities.
                callBarsOfCityApi(suggestedCities.get(position));
                return false;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        searchCityEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input is trimmed and lower-cased here, and suggestCities lower-cases the city
                // names, so matching ignores case.
                suggestCities(s.toString().trim().toLowerCase());
            }
        });

        findViewById(R.id.map_profile_btn).setOnClickListener(this);
        findViewById(R.id.map_filter_btn).setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setOnMarkerClickListener(this);
        // Connecting only after the map is ready means onConnected, and so showBars, never runs
        // before googleMap is set.
        googleApiClient.connect();
    }

    /**
     * Connected: the bars of the user's city and state, with the device's position for distances.
     */
    @Override
    public void onConnected(Bundle bundle) {
        // Null when the device has no last known fix; the coordinates are then sent as empty
        // strings, while city and state still come from the stored profile.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        currentDetails = new CurrentDetails();
        currentDetails.setCurrentCity(preferences.getString(ConstantUtils.USER_CITY_SH, ""));
        currentDetails.setCurrentState(preferences.getString(ConstantUtils.USER_STATE_SH, ""));
        currentDetails.setCurrentLatitude(location != null ? String.valueOf(location.getLatitude()) : "");
        currentDetails.setCurrentLongitude(location != null ? String.valueOf(location.getLongitude()) : "");
        callBarsNearApi();
    }

    private void callBarsNearApi() {
        // A new task each call, because an AsyncTask can run only once; the field keeps it for a
        // retry in internetCheck.
        barsNearTask = new GetBarsListFirstTimeAsyncTask(currentDetails, this);
        barsNearTask.setOnAsyncTaskFinished(this);
        // When the check fails, the task stays unexecuted; internetCheck may run it later under
        // the BARS_NEAR tag.
        if (ConnectivityController.isNetworkAvailable(this, this, BARS_NEAR)) {
            barsNearTask.execute(WebServicesUrl.getBarsListUrl(), preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""));
        }
    }

    private void callBarsOfCityApi(CityDBModel city) {
        // Hides the suggestions and overwrites city and state in the shared currentDetails but
        // keeps the device coordinates, so later calls to callBarsNearApi also send this city.
        citySuggestionList.setVisibility(View.GONE);
        currentDetails.setCurrentCity(city.getCity_name());
        currentDetails.setCurrentState(city.getState_code());
        barsOfCityTask = new GetBarsListFilterCityAsyncTask(currentDetails, this);
        barsOfCityTask.setOnAsyncTaskFinished(this);
        if (ConnectivityController.isNetworkAvailable(this, this, BARS_OF_CITY)) {
            barsOfCityTask.execute(WebServicesUrl.getBarsListUrl(), preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""));
        }
    }

    private void suggestCities(String prefix) {
        suggestedCities.clear();
        for (CityDBModel city : allCities) {
            // An empty prefix matches nothing, so clearing the search hides the list. For example,
            // prefix "sa" keeps "San Jose" and "Salem" but not "Pasadena", because the match must
            // be at the start of the name.
            if (!prefix.isEmpty() && city.getCity_name().toLowerCase().startsWith(prefix)) suggestedCities.add(city);
        }
        cityAdapter.notifyDataSetChanged();
        citySuggestionList.setVisibility(suggestedCities.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Both the near task and the city task report here, and nothing tells them apart;
        // whichever reply comes last replaces allBars.
        GetBarsList barsList = (GetBarsList) asynTaskData.getData();
        allBars.clear();
        // A null reply, or one with no bars_in_city, leaves allBars empty, so showBars shows the
        // no-bars text and an empty map.
        if (barsList != null && barsList.getBars_in_city() != null) allBars.addAll(barsList.getBars_in_city());
        showBars();
    }

    /**
     * Shows the loaded bars of the chosen types (all of them when no type is chosen) as rows and
     * pins; the view moves to the first.
     */
    private void showBars() {
        ArrayList<String> chosenTypes = new ArrayList<>();
        for (BarTypeModel barType : barTypes) {
            // Ids become strings so they can be compared with each bar's type string. With types 1
            // and 3 selected, chosenTypes is ["1", "3"]: a bar of type "3" is kept and one of type
            // "2" is dropped; with no type selected, every bar is kept.
            if (barType.isSelected()) chosenTypes.add(String.valueOf(barType.getBarId()));
        }
        shownBars.clear();
        for (GetBars bar : allBars) {
            if (chosenTypes.isEmpty() || chosenTypes.contains(bar.getBar_type())) shownBars.add(bar);
        }
        barListAdapter.notifyDataSetChanged();
        noBarsTxt.setVisibility(shownBars.isEmpty() ? View.VISIBLE : View.GONE);

        // Every pin is removed and rebuilt, so any pin selection is lost each time the list is
        // filtered.
        googleMap.clear();
        markers.clear();
        for (int i = 0; i < shownBars.size(); i++) {
            // Latitude and longitude arrive as strings and must parse as numbers, or parseDouble
            // throws NumberFormatException.
            LatLng position = new LatLng(Double.parseDouble(shownBars.get(i).getLatitude()), Double.parseDouble(shownBars.get(i).getLongitude()));
            Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(shownBars.get(i).getBar_name())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_unselected)));
            // The tag is the bar's index in shownBars, read back in onMarkerClick.
            marker.setTag(i);
            markers.add(new ManageMarkers(marker, false));
        }
        if (!markers.isEmpty()) {
            // Zoom 12, centred on the first shown bar in list order.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getMarker().getPosition(), 12));
        }
    }

    /**
     * A tap selects the pin; a tap on the selected pin opens its bar.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // The tag set in showBars is the index that markers and shownBars share.
        int index = (Integer) marker.getTag();
        if (markers.get(index).isPinSelected()) {
            goToBarDetailsActivity(shownBars.get(index));
            return true;
        }
        // Only the tapped pin gets the selected icon and every other pin is reset, so at most one
        // pin is selected. Returning true consumes the tap, so the map does not move the camera or
        // open the info window on its own.
        for (ManageMarkers managed : markers) {
            boolean selected = managed.getMarker() == marker;
            managed.setPinSelected(selected);
            managed.getMarker().setIcon(BitmapDescriptorFactory.fromResource(selected ? R.drawable.map_pin_selected : R.drawable.map_pin_unselected));
        }
        return true;
    }

    private void goToBarDetailsActivity(GetBars bar) {
        Intent intent = new Intent(this, BarDetailsActivity.class);
        // The id and name go to the bar page; INTENT_FROM_MAP marks that the page was opened from
        // this screen.
        intent.putExtra(ConstantUtils.INTENT_BAR_ID, bar.getBar_id());
        intent.putExtra(ConstantUtils.INTENT_FOR_BAR_NAME, bar.getBar_name());
        intent.putExtra(ConstantUtils.INTENT_FROM_MAP, true);
        // Started for a result so that onActivityResult can reload the bars when the page returns
        // RESULT_OK.
        startActivityForResult(intent, BAR_DETAILS_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * A review posted from a bar's page changes its row: the bars are loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BAR_DETAILS_REQUEST_CODE && resultCode == RESULT_OK) {
            // Reuses currentDetails, so after a city was chosen it is that city's bars that are
            // fetched again.
            callBarsNearApi();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_profile_btn:
                startActivity(new Intent(this, UserProfileActivity.class));
                overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
                break;
            case R.id.map_filter_btn:
                // Switches the filter list between shown and hidden.
                barTypeList.setVisibility(barTypeList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        // isAvailable carries one of the tags BARS_NEAR or BARS_OF_CITY; after a fresh check, the
        // task stored for that tag runs with the bars URL and the token. Any other tag does
        // nothing.
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable)) {
            if (isAvailable.equals(BARS_NEAR)) {
                barsNearTask.execute(WebServicesUrl.getBarsListUrl(), preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""));
            } else if (isAvailable.equals(BARS_OF_CITY)) {
                barsOfCityTask.execute(WebServicesUrl.getBarsListUrl(), preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""));
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy applies the app's fonts to this screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        // One Flurry session per visible screen, opened here and closed in onStop.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        // The location client is disconnected whenever the screen stops.
        googleApiClient.disconnect();
        super.onStop();
    }
}
