/*
 * Shows two pins on a map: the user's position and the bar, both read from the starting intent's
 * extras along with the bar's name. The map loads asynchronously, so the pins are placed in
 * onMapReady. The toolbar's left image and the back key both leave the screen with a slide
 * animation.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zenritor.barnow.R;
import com.zenritor.barnow.utils.ConstantUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The way to a bar: the user's position and the bar on the map, with the bar's name as title.
 */
public class RouteActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route);
        inItViews();
        inItListeners();
        ((MapFragment) getFragmentManager().findFragmentById(R.id.route_map)).getMapAsync(this);
    }

    private void inItViews() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getIntent().getStringExtra(ConstantUtils.BAR_NAME));
        findViewById(R.id.toolbar_right_img).setVisibility(View.GONE);
    }

    private void inItListeners() {
        findViewById(R.id.toolbar_lft_img).setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A missing coordinate extra defaults to 0, which puts that pin at latitude 0, longitude
        // 0.
        LatLng user = new LatLng(getIntent().getDoubleExtra(ConstantUtils.USER_LAT, 0), getIntent().getDoubleExtra(ConstantUtils.USER_LONG, 0));
        LatLng bar = new LatLng(getIntent().getDoubleExtra(ConstantUtils.BAR_LAT, 0), getIntent().getDoubleExtra(ConstantUtils.BAR_LONG, 0));
        googleMap.addMarker(new MarkerOptions().position(user).title(getString(R.string.your_position))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_user)));
        googleMap.addMarker(new MarkerOptions().position(bar).title(getIntent().getStringExtra(ConstantUtils.BAR_NAME))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_selected)));
        // The camera centres on the bar at zoom 12, not on the user, so the user's pin can fall
        // outside the view.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(bar, 12));
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar's left image has this listener, so any click here means back.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide applies to the closing transition.
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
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
}
