/*
 * Shows the signed-in user's profile: name, photo and follower/following counts from the cached
 * SharedPreferences, plus three tabs that swap favourite bars, feeds and preferences fragments
 * into one frame. onCreate fills the views from the cache, builds the bar-type selection list from
 * the local bar database, starts a server profile fetch and opens the initial tab. When the fetch
 * returns, onAsynTaskFinished writes every profile field back into the preferences and refreshes
 * the visible counts and name. onResume rereads the same preferences so changes made while the
 * screen was hidden appear. A bar id reported by the favourites fragment through reviewSuccess is
 * handed back to the caller as the activity result on back.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.asynctask.UserProfileAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.fragment.UserFavBarFragment;
import com.zenritor.barnow.fragment.UserFeedsFragment;
import com.zenritor.barnow.fragment.UserPreferencesFragment;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.BarTypeModel;
import com.zenritor.barnow.model.FavBarModel;
import com.zenritor.barnow.model.UserFeedsModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUserProfile;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.UrlImageLoader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UserProfileActivity extends AppCompatActivity implements UserFavBarFragment.onReviewSuccessListener,View.OnClickListener,OnAsynTaskFinishedListener,InternetCheckInterFace {

    private static String TAG = UserProfileActivity.class.getName();
    /**
     * Tag handed to ConnectivityController along with this listener; internetCheck compares
     * against it to decide that the stored profile task should run.
     */
    private static String USER_PROFILE = "userProfile";
    private Fragment fragment;
    private ImageView settingImg;
    private ImageView userProfileImg;
    private TextView toolbarTitle,followingCountTxt,followerCountTxt;
    private TextView favBarBtn, feedBtn, preferenceBtn,userNameTxt;
    private Intent intent;
    /**
     * Each tab fragment is created once per activity instance and reused on every tab switch, so
     * replace() swaps these same objects in and out of the frame.
     */
    private Fragment userFavfragment = new UserFavBarFragment();
    private Fragment userFeedsFragment = new UserFeedsFragment();
    private Fragment userPrefFragment = new UserPreferencesFragment();
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private ImageLoader imageLoader;
    private String photoPath;
    /**
     * Read from preferences in setPreferencesData and overwritten from the server value in
     * onAsynTaskFinished.
     */
    public int privateMode;
    /**
     * Filled from the local bar database in setPreferencesData and turned into barTypeArray there.
     */
    public ArrayList<BarTypeDBModel> barsList;
    public ArrayList<UserFeedsModel> userFeedsList = new ArrayList<>();

    public ArrayList<Boolean> showReview = new ArrayList<>();

    /**
     * Assigned in inItViews on every create, so it points at the scroll view of the newest
     * instance, and cleared when that instance is destroyed.
     */
    public static NestedScrollView nestedScrollView;

    /**
     * Index of the visible tab: 0 favourites, 1 feeds, 2 preferences. It is static, so the value
     * is shared across instances and kept between them; each tab switch sets it before the
     * fragment is swapped.
     */
    public static int fragmentId=0;

    /**
     * Replaced with a new empty list each time inItViews runs.
     */
    public ArrayList<FavBarModel> favBarsList;

    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    private ResponseByUserProfile responseByUserProfile;
    private UserProfileAsynctask userProfileAsynctask;

    public RelativeLayout followingHolder,followerHolder;

    private ImageView toolBarLftImg;
    /**
     * Looked up in inItViews but given no click listener here; it is public so code outside this
     * class can reach it.
     */
    public TextView updatePrefBtn;
    public String selectedCity;
    /**
     * One entry per bar type in the local database, flagged selected when its id appears in
     * preferredBars.
     */
    public ArrayList<BarTypeModel> barTypeArray;
    public String selectedState;
    /**
     * Stored preference as a comma-separated id string; an empty string means no bar type is
     * chosen.
     */
    public String barIdType ="";
    /**
     * Cleared to false whenever setPreferencesData reloads the cached profile.
     */
    public boolean isPrefChanged;
    /**
     * Left null when no bar types are stored, so every reader must check for null before use.
     */
    public ArrayList<Integer> preferredBars;

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    public String getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(String selectedState) {
        this.selectedState = selectedState;
    }

    public String getBarIdType() {
        return barIdType;
    }

    public void setBarIdType(String barIdType) {
        this.barIdType = barIdType;
    }

    public int getPrivateMode() {
        return privateMode;
    }

    public void setPrivateMode(int privateMode) {
        this.privateMode = privateMode;
    }

    /**
     * Views must be looked up before setPreferencesData and inItListener, because both write into
     * or attach to those views; the tab is opened last, once the data the fragments read is in
     * place.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        inItViews();
        setPreferencesData();

        inItListener();

        callGetUserProfileApi();

        // An intent extra set to true opens the preferences tab with its button styled as
        // selected; otherwise the favourites tab opens without changing fragmentId.
        if (getIntent().getBooleanExtra(ConstantUtils.INTENT_FOR_IS_PREF, false))
            loadPrefFragment();
        else
        openFragment(userFavfragment);
        
    }


    /**
     * Applies the same button styling as the preferences branch of onClick, then records tab 2 and
     * swaps in the preferences fragment.
     */
    private void loadPrefFragment() {
        favBarBtn.setBackgroundResource(R.drawable.unselected_barnow_feeds_btn);
        favBarBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));
        feedBtn.setBackgroundResource(R.drawable.unselected_social_feeds_btn);
        feedBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));
        preferenceBtn.setBackgroundResource(R.drawable.selected_post_reviews_btn);
        preferenceBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.white));

        fragmentId = 2;
        openFragment(userPrefFragment);

    }

    /**
     * Loads the cached profile into the header views and fields. The preferred bar ids are split
     * and trimmed, so "3, 7,12" becomes [3, 7, 12], and a bar type with id 7 is then marked
     * selected. split drops trailing empty tokens, so "3,7," yields two ids, but any non-numeric
     * token makes parseInt throw NumberFormatException.
     */
    private void setPreferencesData() {
        followingCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0));
        followerCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, 0));
        userNameTxt.setText(""+preferences.getString(ConstantUtils.USER_NAME_SH,""));

        imageLoader = BarNowAppController.getInstance().getImageLoader();

        photoPath = preferences.getString(ConstantUtils.USER_PHOTO_URL_SH, "");

        // With no stored URL nothing is loaded, and the image keeps whatever the layout shows.
        if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()){
            UrlImageLoader.loadImage(userProfileImg,photoPath,R.drawable.profile_placeholder);
        }

        isPrefChanged = false;

        setSelectedCity(preferences.getString(ConstantUtils.USER_CITY_SH,""));
        setSelectedState(preferences.getString(ConstantUtils.USER_STATE_SH,""));

        setPrivateMode(preferences.getInt(ConstantUtils.USER_PRIVATE_SH, 0));
        setBarIdType(preferences.getString(ConstantUtils.USER_BARS_TYPE_SH,""));

        // Preferred bar types are stored as a comma-separated list of ids
        if(!getBarIdType().equals("")){
            preferredBars = new ArrayList<>();
            String[] bars = getBarIdType().split(",");
            for ( int i = 0; i < bars.length; i++ )
                preferredBars.add(Integer.parseInt(bars[i].trim()));
        }

        barTypeArray = new ArrayList<>();
        barsList = new ArrayList<>();
        // Bar types come from the local database, not the server response, so the list reflects
        // whatever was stored before this screen opened.
        barsList.addAll(BarNowAppDataController.getInstance(UserProfileActivity.this).getAllBars());

        if(barsList != null && barsList.size() > 0){
            for (int i = 0; i< barsList.size(); i++){
                BarTypeModel barModel = new BarTypeModel();
                barModel.setBarId(barsList.get(i).getBar_type_id());
                barModel.setBarName(barsList.get(i).getBar_type_name());
                if(preferredBars != null && preferredBars.contains(barModel.getBarId()))
                    barModel.setSelected(true);
                else
                    barModel.setSelected(false);

                barTypeArray.add(barModel);

            }
        }

    }


    /**
     * The photo is reloaded only when the stored URL differs from the one last loaded into
     * photoPath. A new URL saved by onAsynTaskFinished therefore shows on the next resume, not at
     * once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reload the profile picture if it changed while away (e.g. in settings)
        if (photoPath != null || ! photoPath.isEmpty()){
            if (!photoPath.equals(preferences.getString(ConstantUtils.USER_PHOTO_URL_SH, ""))){
                imageLoader = BarNowAppController.getInstance().getImageLoader();

                photoPath = preferences.getString(ConstantUtils.USER_PHOTO_URL_SH, "");

                if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()){
                    UrlImageLoader.loadImage(userProfileImg,photoPath,R.drawable.profile_placeholder);
                }

            }
        }

        // Name and counts are reread on every resume so values written to preferences while this
        // screen was hidden are shown.
        userNameTxt.setText(""+preferences.getString(ConstantUtils.USER_NAME_SH,""));
        followingCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0));
        followerCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, 0));

    }

    /**
     * Replaces whatever fragment is in the tab frame without adding to the back stack, so pressing
     * back leaves the activity instead of returning to the previous tab. commit() is asynchronous,
     * so the new fragment is attached later on the main thread.
     */
    public void openFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.profile_tab_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The task is created and given this activity as its listener before the connectivity check.
     * The stored object can then be run later by internetCheck when the check fails now.
     */
    private void callGetUserProfileApi() {

        userProfileAsynctask = new UserProfileAsynctask(UserProfileActivity.this);
        userProfileAsynctask.setOnAsynTaskFinishedListener(UserProfileActivity.this);

        if (ConnectivityController.isNetworkAvailable(UserProfileActivity.this, UserProfileActivity.this, USER_PROFILE)) {
            userProfileAsynctask.execute();
            Log.i(TAG, "callSignInViaEmailAsynctask");
        }

    }


    /**
     * Also refreshes the static nestedScrollView reference to this instance's scroll view.
     */
    private void inItViews(){
        nestedScrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        favBarsList = new ArrayList<>();

        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.user_profile));

        settingImg = (ImageView) findViewById(R.id.toolbar_image);
        settingImg.setImageResource(R.drawable.settings_icon);

        favBarBtn = (TextView) findViewById(R.id.user_fav_field);

        feedBtn = (TextView) findViewById(R.id.user_feed_field);
        preferenceBtn = (TextView) findViewById(R.id.user_preference_field);

        followingCountTxt = (TextView) findViewById(R.id.following_count_txt);
        followerCountTxt = (TextView) findViewById(R.id.followers_count_txt);
        userNameTxt = (TextView) findViewById(R.id.user_name_txt);
        userProfileImg = (ImageView) findViewById(R.id.user_profile_img);
        updatePrefBtn = (TextView) findViewById(R.id.update_pref_btn);
        followingHolder = (RelativeLayout) findViewById(R.id.following_holder);
        followerHolder = (RelativeLayout) findViewById(R.id.follower_holder);
        toolBarLftImg = (ImageView) findViewById(R.id.toolbar_lft_img);
    }

    /**
     * Every clickable header view routes to onClick, which tells them apart by view id.
     */
    private void inItListener(){
        settingImg.setOnClickListener(this);
        favBarBtn.setOnClickListener(this);
        feedBtn.setOnClickListener(this);
        preferenceBtn.setOnClickListener(this);
        followingHolder.setOnClickListener(this);
        followerHolder.setOnClickListener(this);
        toolBarLftImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch(v.getId()){

            case R.id.toolbar_image:
                goToSettingsActivity();
                break;

            case R.id.following_holder:
                goToFollowingActivity();
                break;

            case R.id.follower_holder:
                goToFollowerActivity();
                break;

            case R.id.toolbar_lft_img:
                onBackPressed();
                break;

            // Each tab branch styles all three buttons, marking exactly one as selected, then sets
            // fragmentId before opening the matching fragment.
            case R.id.user_fav_field:
                favBarBtn.setBackgroundResource(R.drawable.selected_barnow_feeds_btn);
                favBarBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this,R.color.white));
                feedBtn.setBackgroundResource(R.drawable.unselected_social_feeds_btn);
                feedBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));
                preferenceBtn.setBackgroundResource(R.drawable.unselected_post_reviews_btn);
                preferenceBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));

                fragmentId = 0;
                openFragment(userFavfragment);
                break;

            case R.id.user_feed_field:
                favBarBtn.setBackgroundResource(R.drawable.unselected_barnow_feeds_btn);
                favBarBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this,R.color.text_clr_dark));
                feedBtn.setBackgroundResource(R.drawable.selected_social_feeds_btn);
                feedBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.white));
                preferenceBtn.setBackgroundResource(R.drawable.unselected_post_reviews_btn);
                preferenceBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));

                fragmentId = 1;
                openFragment(userFeedsFragment);
                break;

            case R.id.user_preference_field:
                favBarBtn.setBackgroundResource(R.drawable.unselected_barnow_feeds_btn);
                favBarBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this,R.color.text_clr_dark));
                feedBtn.setBackgroundResource(R.drawable.unselected_social_feeds_btn);
                feedBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.text_clr_dark));
                preferenceBtn.setBackgroundResource(R.drawable.selected_post_reviews_btn);
                preferenceBtn.setTextColor(ContextCompat.getColor(UserProfileActivity.this, R.color.white));

                fragmentId = 2;
                openFragment(userPrefFragment);
                break;

        }

    }

    /**
     * The intent field is reused by every navigation method; each one overwrites it before
     * starting its screen.
     */
    private void goToSettingsActivity() {
        intent = new Intent(UserProfileActivity.this, SettingsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    private void goToFollowingActivity() {
        intent = new Intent(UserProfileActivity.this, FollowingActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    private void goToFollowerActivity() {
        intent = new Intent(UserProfileActivity.this, FollwerActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * Wraps the base context so the Calligraphy library can apply its fonts to inflated views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * setResult must come before super.onBackPressed(), which finishes the activity; a result set
     * afterwards would not reach the caller. With no reviewed bar, no result is set.
     */
    @Override
    public void onBackPressed() {
        // Hand the reviewed bar back to the caller
        if(!particularBarId.isEmpty()){
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantUtils.INTENT_BAR_ID, particularBarId);
            setResult(RESULT_OK,returnIntent);
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    /**
     * Results are matched by the task's class name, so callbacks from other tasks are ignored.
     * Every profile field is stored with apply(). apply() updates the in-memory preferences at
     * once, so the reads right after it already see the new values even before the disk write
     * ends.
     */
    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {

        if (asynTaskData.getAsynTaskName().equals(UserProfileAsynctask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            responseByUserProfile = (ResponseByUserProfile) asynTaskData.getData();
            if (responseByUserProfile != null) {
                preferencesEditor.putString(ConstantUtils.USER_NAME_SH, responseByUserProfile.getUser_name());
                preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, responseByUserProfile.getPhoto_url());
                preferencesEditor.putString(ConstantUtils.USER_EMAIL_SH, responseByUserProfile.getUser_email());
                preferencesEditor.putString(ConstantUtils.USER_COUNTRY_CODE_SH, responseByUserProfile.getCountry_code());
                preferencesEditor.putString(ConstantUtils.USER_PHONE_SH, responseByUserProfile.getUser_phone());
                preferencesEditor.putString(ConstantUtils.USER_CITY_SH, responseByUserProfile.getCity());
                preferencesEditor.putString(ConstantUtils.USER_STATE_SH, responseByUserProfile.getState());
                preferencesEditor.putInt(ConstantUtils.USER_AGE_SH, responseByUserProfile.getAge());
                preferencesEditor.putString(ConstantUtils.USER_GENDER_SH, responseByUserProfile.getGender());
                preferencesEditor.putString(ConstantUtils.USER_BARS_TYPE_SH, responseByUserProfile.getPreferred_bar_type());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, responseByUserProfile.getFollowing_count());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, responseByUserProfile.getFollowers_count());
                preferencesEditor.putInt(ConstantUtils.USER_PRIVATE_SH, responseByUserProfile.getPrivate_mode());
                preferencesEditor.putInt(ConstantUtils.USER_VERIFIED_FLAG_SH, responseByUserProfile.getVerified_flag());
                preferencesEditor.putString(ConstantUtils.USER_AUTH_TOKEN_SH, responseByUserProfile.getAuth_token());
                preferencesEditor.apply();

                followingCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0));
                followerCountTxt.setText("" + preferences.getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, 0));
                userNameTxt.setText("" + preferences.getString(ConstantUtils.USER_NAME_SH, ""));

                // The photo URL is stored but not reloaded here; onResume picks it up by comparing
                // against photoPath.
                setPrivateMode(preferences.getInt(ConstantUtils.USER_PRIVATE_SH, 0));

            }

        }
    }

    /**
     * Called with the tag that was passed to ConnectivityController. Connectivity is checked
     * again, and only the USER_PROFILE tag runs the task that callGetUserProfileApi created and
     * stored.
     */
    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(UserProfileActivity.this, UserProfileActivity.this, isAvailable)) {
            if (isAvailable.equals(USER_PROFILE)) {
                if (userProfileAsynctask != null)
                    userProfileAsynctask.execute();
            }

        }
    }

    /**
     * Results are passed on to every fragment the manager holds, skipping null entries, which the
     * support library's fragment list can contain.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forward results to the hosted fragments
        final FragmentManager fragmentManager = getSupportFragmentManager();
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }

    }

    /**
     * Opens an analytics session for the visible span of the screen; onStop ends it.
     */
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
    protected void onDestroy() {
        // The static scroll view is let go with the screen that owns it.
        if (nestedScrollView == findViewById(R.id.nest_scrollview)) {
            nestedScrollView = null;
        }
        super.onDestroy();
    }

    /**
     * Callback from the favourites fragment; the stored bar id is returned to the caller when the
     * user goes back.
     */
    @Override
    public void reviewSuccess(String particularBar) {
        particularBarId = particularBar;
    }

    /**
     * Starts empty, so back returns no result until a review succeeds. Field initializers run at
     * construction even though this one is declared after the methods.
     */
    private String particularBarId = "";
}
