/*
 * Shows one bar's detail screen. onCreate binds the views, reads the bar id and origin flags from
 * the launching Intent and starts a bar-details request; its result fills the about panel, map
 * pin, image pager, favourite and check-in state, and only then wires the click handlers. onClick
 * switches five icon panels (about, offers, feeds, check-in, go live) and three feed tabs by
 * toggling view visibility. Every server request follows one pattern: build a task, register this
 * activity as its listener, show the shared progress dialog and execute, with onAsynTaskFinished
 * routing each result by task class name and internetCheck re-running a stored task by key. Feeds
 * page in as the scroll view reaches its bottom, tweets come from a guest Twitter search,
 * directions go through a location-settings check to RouteActivity, and picked videos are
 * length-checked and thumbnailed before posting. onBackPressed reports unfavourite and review
 * outcomes back to the launching screen.
 */
package com.zenritor.barnow.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.BarNowFeedsRecyclerViewAdapter;
import com.zenritor.barnow.adapter.OffersRecyclerViewAdapter;
import com.zenritor.barnow.adapter.SocialFeedsAdapter;
import com.zenritor.barnow.adapter.ViewPagerImageAdapter;
import com.zenritor.barnow.asynctask.AddBarToFavAsyncTask;
import com.zenritor.barnow.asynctask.CheckinsIntoBarAsyncTask;
import com.zenritor.barnow.asynctask.GetBarDetailsAsyncTask;
import com.zenritor.barnow.asynctask.GetBarNowFeedsAsyncTask;
import com.zenritor.barnow.asynctask.PostReviewsAsyncTask;
import com.zenritor.barnow.asynctask.PostVideoAsynctask;
import com.zenritor.barnow.asynctask.RemoveBarFromFavAsyncTask;
import com.zenritor.barnow.asynctask.VideoUploadAsyncTask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.fragment.ReportDialog;
import com.zenritor.barnow.listener.FeedsListener;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.LocationServiceInterface;
import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarDetails;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.Feeds;
import com.zenritor.barnow.model.GetBarDetails;
import com.zenritor.barnow.model.GetBarFeeds;
import com.zenritor.barnow.model.Offers;
import com.zenritor.barnow.model.PostFeedsData;
import com.zenritor.barnow.model.PostReviews;
import com.zenritor.barnow.model.ResponseByUploadVideo;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.AlertDailog;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.CustomTypefaceSpan;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.TimeZoneUtil;
import com.zenritor.barnow.utils.WebServicesUrl;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twitter.sdk.android.core.AppSession;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.SearchService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import net.alhazmy13.mediapicker.Video.VideoPicker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The listener interfaces make this one instance the callback target for clicks, task results, the
 * map, connectivity retries, location-settings prompts, feed row actions, the Google API client
 * and fused location updates, so every asynchronous path in the screen returns to a method of this
 * class.
 */
public class BarDetailsActivity extends AppCompatActivity implements View.OnClickListener, OnAsyncTaskFinishedListener, OnMapReadyCallback, InternetCheckInterFace, LocationServiceInterface, FeedsListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public BarDetailsActivity() {

    }

    private AppBarLayout appBarLayout;

    private RelativeLayout relativeLayoutBarScreen;
    private RelativeLayout relativeAbout;
    private RelativeLayout relativeOffers;
    private RelativeLayout relativeFeeds;
    private RelativeLayout relativeCheckins;
    private RelativeLayout relativeGoLive;
    private RelativeLayout relativeDirection;

    private CoordinatorLayout coordinatorLayout;

    private ImageView imageAbout;
    private ImageView imageOffers;
    private ImageView imageFeeds;
    private ImageView imageCheckins;
    private ImageView imageGoLive;
    private ImageView imageRoute;

    private TextView txtCheckins;
    private TextView txtMales;
    private TextView txtFemales;
    private TextView txtRatings;
    private TextView txtReviews;
    private TextView txtViewBarInfo;
    private TextView txtPhoneNumber;
    private TextView txtBarAddress;

    private ImageView imageFacebook;
    private ImageView imageTwitter;
    private ImageView imageInstagram;
    private ImageView imageWebsite;
    private TextView txtTiming;
    private TextView txtMore;

    /**
     * True once the server reports the user checked in here, either from the details response's
     * check-in flag or from a successful check-in. The check-in panel reads it on each visit to
     * choose between the "already checked in" texts and a live check-in button.
     */
    private boolean alreadyCheckins = false;

    private CircleIndicator viewPagerIndicator;
    private ViewPager barImagesViewPager;
    private ViewPagerImageAdapter viewPagerImageAdapter;

    private ImageView imageToolbar;
    private TextView txtToolBarTitle;

    private Toolbar toolbar;

    private Intent webViewintent;

    private MapFragment mapFragment;

    private GoogleMap mGoogleMap;
    private Marker marker;

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;
    /**
     * Request codes handled in onActivityResult. This one, PLAY_VIDEO_CODE and
     * VideoPicker.VIDEO_PICKER_REQUEST_CODE must all differ, because one switch routes results by
     * code.
     */
    private final int REQUEST_CHECK_SETTINGS = 1000;

    private RecyclerView recyclerView;

    private TextView tabBarNowFeeds;
    private TextView tabSocialFeeds;
    private TextView tabPostReviewsFeeds;

    private String twitterURL, facebookURL, instagramURL, websiteURL;

    private ImageView imageFirstStar;
    private ImageView imageSecondStar;
    private ImageView imageThirdStar;
    private ImageView imageForthStar;
    private ImageView imageFifthStar;
    private EditText howWeDoingEditTxt;
    private TextView reviewsButton;
    /**
     * Star rating sent with a review. Only the third, fourth and fifth stars get click handlers,
     * so the value stays in the range 3 to 5; it starts at 3 to match the three filled stars in
     * the layout and is reset to 3 after every review result.
     */
    private int ratingCount = 3;

    private TextView checkinsButton;
    private TextView checkinsBoldTxtView;
    private TextView seemsCheckinsTxtView;
    private ImageView checkinsPlaceHolder;

    private ImageView imgBitMap;
    private RelativeLayout relativeLiveYesLayout;
    private RelativeLayout relativeLiveNoLayout;

    private RelativeLayout takeVideoHolder;
    private RelativeLayout postVideoHolder;
    private TextView txtPostVideo;
    private TextView txtTakeVideo;

    private TextView txtViewPlayVidLarge;

    private EditText experienceVideoEditTxt;
    /**
     * Request code for PlayVideoActivity. onActivityResult uses it to drop a feed row whose video
     * was watched to the end.
     */
    private final int PLAY_VIDEO_CODE = 200;

    private static String TAG = BarDetailsActivity.class.getName();

    private String SEARCH_HASHTAG;

    //AsyncTask
    private GetBarDetailsAsyncTask getBarDetailsAsyncTask;
    /**
     * Each request method stores its task in one of these fields before checking the network, so
     * internetCheck can later execute that same object when the matching key comes back.
     */
    private GetBarNowFeedsAsyncTask getBarNowFeedsAsyncTask;
    private PostReviewsAsyncTask postReviewsAsyncTask;
    private PostVideoAsynctask postVideoAsynctask;
    private AddBarToFavAsyncTask addBarToFavAsyncTask;
    private RemoveBarFromFavAsyncTask removeBarFromFavAsyncTask;
    private CheckinsIntoBarAsyncTask checkinsIntoBarAsyncTask;

    //String bar id.
    private String particularBarId;
    private String barName;
    private String authKey;
    /**
     * Shared progress dialog. Every request creates a new one and overwrites this field, so a
     * result handler always dismisses the most recently created dialog.
     */
    private ProgressDialog dialog;
    private GetBarDetails getBarDetails;
    private BarDetails barDetails;
    private ArrayList<Offers> offersList;
    private LinearLayout tabLayoutLinear;

    /**
     * Tags for the toolbar favourite icon. onClick compares the tag with == against FAV_SELECTED;
     * that reference comparison matches because the tag is only ever set from these same String
     * objects.
     */
    private static String FAV_SELECTED = "favSelected";
    private static String FAV_UNSELECTED = "favUnSelected";
    /**
     * Keys handed to ConnectivityController and matched with equals in internetCheck and
     * onLocationEnable to decide which stored request to retry or which action to take.
     */
    private static String GET_BAR_DETAILS = "getBarDetails";
    private static String FAV_BAR = "favBar";
    private static String CHECKIN_INTO_BAR = "checkinIntoBar";
    private static String UNFAV_BAR = "unFavBar";
    private static String POST_TINY_VIDEO = "postTinyVideo";
    private static String POST_REVIEWS = "postReviews";
    private static String CHECKINS = "checkins";
    private static String BAR_FEEDS = "barFeeds";
    private static String SOCIAL_FEEDS = "socialFeeds";

    private double maxLines;
    private ArrayList<String> barGallery;
    private RecyclerView barFeedsRecyclerView;
    private BarNowFeedsRecyclerViewAdapter barNowFeedsRecyclerViewAdapter;

    private OffersRecyclerViewAdapter offersRecyclerViewAdapter;

    private ImageView toolbarLftImg;

    private RecyclerView socialFeedsRecyclerView;
    /**
     * Twitter search cursor. After a non-empty result it becomes one less than the id of the last
     * tweet returned, e.g. a last id of 5000 gives 4999, and it is passed as the max id on the
     * next search.
     */
    private long maxId;
    private List<Tweet> tweets;
    private SocialFeedsAdapter socialFeedsAdapter;
    private GetBarFeeds getBarFeeds;
    private TextView txtRemainingText, txtRemainingTextVideo;
    /**
     * Rows shown by the BarNow feed adapter. Pages are appended to it, a non-empty first page
     * clears it, and a fully watched video removes its row; the adapter holds this same instance,
     * so it is only cleared and filled, never reassigned.
     */
    private ArrayList<Feeds> barFeeds = new ArrayList<>();
    /**
     * One flag per row of barFeeds, kept at the same size and order: a false entry is added with
     * each new row, onMoreTxtClick sets an entry to true, and the entry is removed together with
     * its row.
     */
    private ArrayList<Boolean> showList = new ArrayList<>();
    private ProgressBar feedProgressBar;
    /**
     * Feed page requested next. It starts at 1, the scroll listener increments it, and review or
     * video posts reset it to 1. Page 1 shows the modal dialog and replaces the list, while later
     * pages show the inline progress bar and append.
     */
    private int pageNumber = 1;

    private double userLat;
    private double userLong;
    private String SOURCE_LOCATION = "";
    private Double barLat;
    private Double barLong;
    private VideoPicker videoPicker;
    private String filePath;
    /**
     * Set after a successful unfavourite; together with reviewPostedSuccess, favBarPos and the
     * origin flags it selects the result returned in onBackPressed.
     */
    private boolean isUnFavDone = false;
    private boolean reviewPostedSuccess = false;
    private View currentFocus;
    private ReportDialog reportDialog;
    private static final String IMAGE_PICKER_DIRECTORY = "/barNow/images";

    /**
     * Origin flags from the launching Intent. fromFavBar together with a favBarPos other than -1
     * enables the favourites-list result, and fromMap enables the map result.
     */
    private boolean fromMap = false;
    private boolean fromFavBar = false;
    private int favBarPos ;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_details);

        // These preferences supply the auth token sent with every request, the user's gender used
        // after a check-in, and the token that keys the seen-video list when filtering feeds.
        preferences = getSharedPreferences(ConstantUtils.PREF,MODE_PRIVATE);
        editor = preferences.edit();

        // Authorization key from SharedPreferences.
        authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        //view pager of bar images.
        barImagesViewPager = (ViewPager) findViewById(R.id.activity_bar_image_viewpager);
        viewPagerIndicator = (CircleIndicator) findViewById(R.id.view_pager_indicator);
        //relative layout for view pager.
        relativeLayoutBarScreen = (RelativeLayout) findViewById(R.id.relative_viewpager);
        //relative layouts.
        relativeAbout = (RelativeLayout) findViewById(R.id.relative_about);
        relativeOffers = (RelativeLayout) findViewById(R.id.relative_offers);
        relativeFeeds = (RelativeLayout) findViewById(R.id.relative_feeds);
        relativeCheckins = (RelativeLayout) findViewById(R.id.relative_check_ins);
        relativeGoLive = (RelativeLayout) findViewById(R.id.relative_go_live);
        relativeDirection = (RelativeLayout) findViewById(R.id.relative_direction);
        //image views.
        imageAbout = (ImageView) findViewById(R.id.image_about);
        imageOffers = (ImageView) findViewById(R.id.image_offers);
        imageFeeds = (ImageView) findViewById(R.id.image_feeds);
        imageCheckins = (ImageView) findViewById(R.id.image_checkin);
        imageGoLive = (ImageView) findViewById(R.id.image_go_live);
        imageRoute = (ImageView) findViewById(R.id.image_direction);
        //Text views.
        txtToolBarTitle = (TextView) findViewById(R.id.toolbar_title);
        txtCheckins = (TextView) findViewById(R.id.text_check_in);
        txtMales = (TextView) findViewById(R.id.text_males);
        txtFemales = (TextView) findViewById(R.id.text_females);
        txtRatings = (TextView) findViewById(R.id.text_rating);
        txtReviews = (TextView) findViewById(R.id.text_reviews);
        //AppBarLayout

        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Nested Scroll View
        nestedScrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        //coordinator Layout
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
        //Text view for bar description.
        txtViewBarInfo = (TextView) findViewById(R.id.txt_view_bar_info);
        //Text view for bar contact details.
        txtPhoneNumber = (TextView) findViewById(R.id.txt_phone_number_api);
        txtBarAddress = (TextView) findViewById(R.id.txt_bar_address);
        //Image view for social media details.
        imageFacebook = (ImageView) findViewById(R.id.image_facebook_icon);
        imageTwitter = (ImageView) findViewById(R.id.image_twitter_icon);
        imageInstagram = (ImageView) findViewById(R.id.image_instagram_icon);
        imageWebsite = (ImageView) findViewById(R.id.image_website_icon);
        // Text View for timings.
        txtTiming = (TextView) findViewById(R.id.txt_timing);
        //Map fragment.
        mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.google_map_frag_bar_info);
        //toolbar image.
        imageToolbar = (ImageView) findViewById(R.id.toolbar_image);
        //recycler view
        recyclerView = (RecyclerView) findViewById(R.id.layout_yes_offers);
        //Tab layout.
        tabBarNowFeeds = (TextView) findViewById(R.id.txt_barnow_feeds);
        tabSocialFeeds = (TextView) findViewById(R.id.txt_social_feeds);
        tabPostReviewsFeeds = (TextView) findViewById(R.id.txt_post_reviews);
        //Stars of ratings.
        imageFirstStar = (ImageView) findViewById(R.id.rating_bar_first);
        imageSecondStar = (ImageView) findViewById(R.id.rating_bar_second);
        imageThirdStar = (ImageView) findViewById(R.id.rating_bar_third);
        imageForthStar = (ImageView) findViewById(R.id.rating_bar_forth);
        imageFifthStar = (ImageView) findViewById(R.id.rating_bar_fifth);
        //editText
        howWeDoingEditTxt = (EditText) findViewById(R.id.how_we_doing_edit_txt);
        experienceVideoEditTxt = findViewById(R.id.experience_edit_txt);
        //Button for reviews.
        reviewsButton = (TextView) findViewById(R.id.button_post_reviews);
        checkinsPlaceHolder = (ImageView) findViewById(R.id.checkins_placeholder);
        checkinsButton = (TextView) findViewById(R.id.button_checkins);
        checkinsBoldTxtView = (TextView) findViewById(R.id.checkins_bold_txt_view);
        seemsCheckinsTxtView = (TextView) findViewById(R.id.seems_checkins_txt_view);
        txtTakeVideo = (TextView) findViewById(R.id.txt_take_video);
        imgBitMap = (ImageView) findViewById(R.id.img_video_snap);
        relativeLiveYesLayout = (RelativeLayout) findViewById(R.id.relative_yes_live_video);
        relativeLiveNoLayout = (RelativeLayout) findViewById(R.id.layout_no_live_video);

        takeVideoHolder = findViewById(R.id.take_video_holder);
        postVideoHolder = findViewById(R.id.post_video_holder);
        txtPostVideo = findViewById(R.id.txt_post_video);
        // Both video action holders start hidden; they appear only after a picked video passes the
        // length check in onActivityResult, and an upload result hides them again.
        postVideoHolder.setVisibility(View.GONE);
        takeVideoHolder.setVisibility(View.GONE);
        txtViewPlayVidLarge = findViewById(R.id.txt_view_take_video_large);

        barFeedsRecyclerView = (RecyclerView) findViewById(R.id.layout_yes_barnow_feeds);

        txtMore = (TextView) findViewById(R.id.txt_more);
        //ImageView for toolbar left image.
        toolbarLftImg = (ImageView) findViewById(R.id.toolbar_left_image);
        //recycler View for social feeds.
        socialFeedsRecyclerView = (RecyclerView) findViewById(R.id.layout_yes_social_feeds);
        //linear layout for tab layout.
        tabLayoutLinear = (LinearLayout) findViewById(R.id.feeds_tab);
        // Character counters under the review and video caption boxes, driven by the two
        // TextWatchers registered below.
        txtRemainingText = findViewById(R.id.total_left_txt);
        txtRemainingTextVideo = findViewById(R.id.total_left_txt_video);
        feedProgressBar = (ProgressBar) findViewById(R.id.feed_progressBar);
        //default selected barnow feeds tab.
        findViewById(R.id.txt_barnow_feeds).setSelected(true);
        //get bar id.

        particularBarId = getIntent().getStringExtra(ConstantUtils.INTENT_BAR_ID);
        barName = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_BAR_NAME);
        // -1 when the caller sent no list position; onBackPressed treats -1 as "no favourites-list
        // result".
        favBarPos = getIntent().getIntExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, -1);
        fromMap = getIntent().getBooleanExtra(ConstantUtils.INTENT_FROM_MAP, false);
        fromFavBar = getIntent().getBooleanExtra(ConstantUtils.INTENT_FROM_FAV_BAR, false);

        //set bar name in toolbar
        txtToolBarTitle.setText(barName);

        // The icon starts as not favourite until the details response applies the real flag. The
        // tag, not the image, is what onClick reads to choose between adding and removing.
        imageToolbar.setImageResource(R.drawable.fav_icon_empty);
        imageToolbar.setTag(FAV_UNSELECTED);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/MuseoSansRounded-300.otf");
        SpannableStringBuilder barNowFeedsText = new SpannableStringBuilder(getResources().getString(R.string.barnow_feeds));
        // Applies the asset font to the first six characters of the BarNow feeds tab label; the
        // label string needs at least six characters, or setSpan throws IndexOutOfBoundsException.
        barNowFeedsText.setSpan(new CustomTypefaceSpan("", font), 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tabBarNowFeeds.setText(barNowFeedsText);

        //set linear layout gone
        tabLayoutLinear.setVisibility(View.GONE);

        //set the recycler view
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //set the recyclerview
        setBarFeedsAdapter();

        //set relative layout of view pager to specific percentage of screen.
        setRelativeLayoutHeightDynamically();

        //get the map of bar.
        mapFragment.getMapAsync(this);

        //set the statusBar color.
        setStatusBarColor();

        //set the image view pager.
        viewPagerImageAdapter = new ViewPagerImageAdapter(getApplicationContext(), barGallery, false);
        //set the adapter of view pager
        barImagesViewPager.setAdapter(viewPagerImageAdapter);
        // Starts the details request after the views, feed adapter and pager it writes to exist.
        // Its handler also pins the bar on mGoogleMap, which is only set once onMapReady has run.
        getBarDetailsApiCall();

        // Touching the review box collapses the app bar. Returning false leaves the touch to the
        // EditText, so it still takes focus and opens the keyboard.
        howWeDoingEditTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                appBarLayout.setExpanded(false);
                return false;
            }
        });
        howWeDoingEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counter rule: lengths 1 to 254 show 255 minus the length, e.g. 40 characters
                // gives "215 chars left"; a length of 0 or exactly 255 clears the counter; a
                // longer text matches neither branch and keeps the previous message.
                if (howWeDoingEditTxt.getText().toString().length() > 0 && howWeDoingEditTxt.getText().toString().length() < 255)
                    txtRemainingText.setText(String.valueOf(255 - howWeDoingEditTxt.getText().toString().length()) + " chars left");
                else if (howWeDoingEditTxt.getText().toString().length() == 0 || howWeDoingEditTxt.getText().toString().length() == 255) {
                    txtRemainingText.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        experienceVideoEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same counting as the review box, applied to the video caption and its own
                // counter view.
                if (experienceVideoEditTxt.getText().toString().length() > 0 && experienceVideoEditTxt.getText().toString().length() < 255)
                    txtRemainingTextVideo.setText(String.valueOf(255 - experienceVideoEditTxt.getText().toString().length()) + " chars left");
                else if (experienceVideoEditTxt.getText().toString().length() == 0 || experienceVideoEditTxt.getText().toString().length() == 255) {
                    txtRemainingTextVideo.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        experienceVideoEditTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                appBarLayout.setExpanded(false);
                return false;
            }
        });
        // Registers the bottom-of-scroll listener that loads further feed pages.
        nestedScrollListener();
    }

    //To set the bar feeds adapter.
    private void setBarFeedsAdapter() {
        // The adapter is built over the barFeeds and showList instances that the result handler
        // and onActivityResult change in place. The activity is also registered as the row
        // listener, receiving the more, play and flag taps handled further down.
        barNowFeedsRecyclerViewAdapter = new BarNowFeedsRecyclerViewAdapter(BarDetailsActivity.this, barFeeds, showList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        barFeedsRecyclerView.setLayoutManager(mLayoutManager);
        barFeedsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        barFeedsRecyclerView.setAdapter(barNowFeedsRecyclerViewAdapter);
        barNowFeedsRecyclerViewAdapter.setFeedsListener(BarDetailsActivity.this);
    }

    /**
     * Assigned in onCreate before nestedScrollListener attaches its listener to it.
     */
    private NestedScrollView nestedScrollView;

    private void nestedScrollListener() {

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                View view = v.getChildAt(v.getChildCount() - 1);
                // diff is the distance between the bottom of the last child and the bottom of the
                // visible area. For example, child bottom 2400, view height 1600 and scrollY 800
                // give 0, which is the exact bottom; any other distance loads nothing.
                int diff = (view.getBottom() - (v.getHeight() + v.getScrollY()));

                if (diff == 0) {
                    // A next page is requested only while the BarNow feed panel is visible, the
                    // network is up, a previous page has been received, and that page's next_page
                    // field reads "true" in any letter case.
                    if (findViewById(R.id.layout_barnow_feeds).getVisibility() == View.VISIBLE) {
                        Log.i(TAG, "Bottom have reached");
                        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this) && getBarFeeds != null && getBarFeeds.getNext_page().toLowerCase().equals("true")) {
                            // The page number is raised before the call so the request asks for
                            // the following page; since it is then above 1, getBarNowFeedsApiCall
                            // uses the inline progress bar rather than the modal dialog.
                            pageNumber++;
                            getBarNowFeedsApiCall();
                        }
                    }
                }
            }
        });
    }


    /**
     * On API level 21 and above, sets the status bar color.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {

        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent, hence the two flag changes before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    //private relative layout height dynamically
    private void setRelativeLayoutHeightDynamically() {
        //getting window dimensions
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ViewGroup.LayoutParams params = relativeLayoutBarScreen.getLayoutParams();
        // The pager container takes 45% of the screen height, e.g. 1920 px gives 864. The params
        // object is changed in place without a setLayoutParams call, which relies on this running
        // in onCreate before the first layout pass.
        params.height = (int) (0.45 * metrics.heightPixels);
    }

    //set click listeners to this activity.
    private void setOnClickListenerThis() {

        //set on click listener to the relative layouts.
        relativeAbout.setOnClickListener(this);
        // Called only when a non-null details response arrives, so until then no control on the
        // screen responds to taps. The first two stars, the recorded-video preview and the
        // post-video button are not wired here; the last two get listeners after a valid video is
        // picked.
        relativeOffers.setOnClickListener(this);
        relativeFeeds.setOnClickListener(this);
        relativeCheckins.setOnClickListener(this);
        relativeGoLive.setOnClickListener(this);
        relativeDirection.setOnClickListener(this);

        //set on click listener to social media icons.

        imageToolbar.setOnClickListener(this);
        imageInstagram.setOnClickListener(this);
        imageFacebook.setOnClickListener(this);
        imageTwitter.setOnClickListener(this);
        imageWebsite.setOnClickListener(this);

        //set onclick to tabs.
        tabBarNowFeeds.setOnClickListener(this);
        tabSocialFeeds.setOnClickListener(this);
        tabPostReviewsFeeds.setOnClickListener(this);

        //set onclick to star reviews.
        imageThirdStar.setOnClickListener(this);
        imageForthStar.setOnClickListener(this);
        imageFifthStar.setOnClickListener(this);

        //set onclick listener to post reviews button.
        reviewsButton.setOnClickListener(this);

        txtTakeVideo.setOnClickListener(this);
        txtViewPlayVidLarge.setOnClickListener(this);
        txtMore.setOnClickListener(this);
        toolbarLftImg.setOnClickListener(this);

        //onClick listener to checkin button.
        checkinsButton.setOnClickListener(this);
    }

    //set click listener to objects null.
    private void setOnClickListenerNull() {

        //set on click listener to the relative layouts.
        relativeAbout.setOnClickListener(null);
        // Mirror of setOnClickListenerThis, used when the details response is null so that none of
        // these controls respond.
        relativeOffers.setOnClickListener(null);
        relativeFeeds.setOnClickListener(null);
        relativeCheckins.setOnClickListener(null);
        relativeGoLive.setOnClickListener(null);
        relativeDirection.setOnClickListener(null);

        //set on click listener to social media icons.

        imageToolbar.setOnClickListener(null);
        imageInstagram.setOnClickListener(null);
        imageFacebook.setOnClickListener(null);
        imageTwitter.setOnClickListener(null);
        imageWebsite.setOnClickListener(null);

        //set onclick to tabs.
        tabBarNowFeeds.setOnClickListener(null);
        tabSocialFeeds.setOnClickListener(null);
        tabPostReviewsFeeds.setOnClickListener(null);

        //set onclick to star reviews.
        imageThirdStar.setOnClickListener(null);
        imageForthStar.setOnClickListener(null);
        imageFifthStar.setOnClickListener(null);

        //set onclick listener to post reviews button.
        reviewsButton.setOnClickListener(null);

        txtTakeVideo.setOnClickListener(null);
        txtViewPlayVidLarge.setOnClickListener(null);
        txtMore.setOnClickListener(null);
        toolbarLftImg.setOnClickListener(null);

        //onClick listener to checkin button.
        checkinsButton.setOnClickListener(null);
    }


    /**
     * Routes taps by view id. Each of the five icon cases shows one content panel and one triangle
     * marker, hides the others, resets the icons to normal or selected images and expands the app
     * bar; the check-in icon's image is set separately from the check-in state.
     */
    @Override
    public void onClick(View view) {

        //onclick listeners
        switch (view.getId()) {

            case R.id.toolbar_left_image:
                hideKeyboardIfOpened();
                onBackPressed();
                break;

            case R.id.toolbar_image:
                // A selected tag sends a remove request; any other tag, including the initial
                // unselected one, sends an add. The icon and tag only flip once the server answers
                // 200.
                if (imageToolbar.getTag() == FAV_SELECTED) {
                    removeBarFromFavApiCall();
                } else {
                    addBarToFavApiCall();
                }
                break;

            case R.id.relative_about:
                hideKeyboardIfOpened();
                tabLayoutLinear.setVisibility(View.GONE);
                appBarLayout.setExpanded(true);
                findViewById(R.id.image_about_triangle).setVisibility(View.VISIBLE);
                findViewById(R.id.image_offers_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_feeds_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_checkin_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_go_live_triangle).setVisibility(View.GONE);

                imageAbout.setImageResource(R.drawable.about_selected);
                imageOffers.setImageResource(R.drawable.offers_normal);
                imageFeeds.setImageResource(R.drawable.feeds_normal);
                imageGoLive.setImageResource(R.drawable.go_live_normal);
                imageRoute.setImageResource(R.drawable.directions_normal);

                findViewById(R.id.layout_aboutbar).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_offers).setVisibility(View.GONE);
                findViewById(R.id.layout_checkin).setVisibility(View.GONE);
                findViewById(R.id.layout_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_go_live).setVisibility(View.GONE);

                break;

            case R.id.relative_offers:
                hideKeyboardIfOpened();
                tabLayoutLinear.setVisibility(View.GONE);
                appBarLayout.setExpanded(true);
                findViewById(R.id.image_about_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_offers_triangle).setVisibility(View.VISIBLE);
                findViewById(R.id.image_feeds_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_checkin_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_go_live_triangle).setVisibility(View.GONE);

                imageAbout.setImageResource(R.drawable.about_normal);
                imageOffers.setImageResource(R.drawable.offers_selected);
                imageFeeds.setImageResource(R.drawable.feeds_normal);
                imageGoLive.setImageResource(R.drawable.go_live_normal);
                imageRoute.setImageResource(R.drawable.directions_normal);

                findViewById(R.id.layout_aboutbar).setVisibility(View.GONE);
                findViewById(R.id.layout_offers).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_checkin).setVisibility(View.GONE);
                findViewById(R.id.layout_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_go_live).setVisibility(View.GONE);

                // The offers adapter is rebuilt on every visit from offersList, which the details
                // response fills; a null or empty list shows the no-offers layout instead.
                if (offersList != null && offersList.size() > 0) {

                    offersRecyclerViewAdapter = new OffersRecyclerViewAdapter(BarDetailsActivity.this, offersList);
                    recyclerView.setAdapter(offersRecyclerViewAdapter);
                    findViewById(R.id.layout_no_offers).setVisibility(View.GONE);
                    findViewById(R.id.layout_yes_offers).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_no_offers).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_yes_offers).setVisibility(View.GONE);
                }
                break;

            case R.id.relative_feeds:
                hideKeyboardIfOpened();
                // The feed tab bar is visible only while the feeds panel is open; every other icon
                // case hides it.
                tabLayoutLinear.setVisibility(View.VISIBLE);
                barFeedsRecyclerView.clearFocus();
                barFeedsRecyclerView.setFocusable(false);
                appBarLayout.setExpanded(true);
                // Tapping the feeds icon while its panel is already showing changes no panels, and
                // the first page is fetched only while no feed response has arrived yet.
                if (findViewById(R.id.layout_feeds).getVisibility() == View.GONE) {
                    findViewById(R.id.image_about_triangle).setVisibility(View.GONE);
                    findViewById(R.id.image_offers_triangle).setVisibility(View.GONE);
                    findViewById(R.id.image_feeds_triangle).setVisibility(View.VISIBLE);
                    findViewById(R.id.image_checkin_triangle).setVisibility(View.GONE);
                    findViewById(R.id.image_go_live_triangle).setVisibility(View.GONE);

                    imageAbout.setImageResource(R.drawable.about_normal);
                    imageOffers.setImageResource(R.drawable.offers_normal);
                    imageFeeds.setImageResource(R.drawable.feeds_selected);
                    imageGoLive.setImageResource(R.drawable.go_live_normal);
                    imageRoute.setImageResource(R.drawable.directions_normal);

                    findViewById(R.id.layout_aboutbar).setVisibility(View.GONE);
                    findViewById(R.id.layout_offers).setVisibility(View.GONE);
                    findViewById(R.id.layout_checkin).setVisibility(View.GONE);
                    findViewById(R.id.layout_feeds).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_go_live).setVisibility(View.GONE);

                    if (getBarFeeds == null) {
                        getBarNowFeedsApiCall();
                    }
                }
                break;

            case R.id.relative_check_ins:
                hideKeyboardIfOpened();
                tabLayoutLinear.setVisibility(View.GONE);
                appBarLayout.setExpanded(true);
                findViewById(R.id.image_about_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_offers_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_feeds_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_checkin_triangle).setVisibility(View.VISIBLE);
                findViewById(R.id.image_go_live_triangle).setVisibility(View.GONE);

                imageAbout.setImageResource(R.drawable.about_normal);
                imageOffers.setImageResource(R.drawable.offers_normal);
                imageFeeds.setImageResource(R.drawable.feeds_normal);
                imageGoLive.setImageResource(R.drawable.go_live_normal);
                imageRoute.setImageResource(R.drawable.directions_normal);

                findViewById(R.id.layout_aboutbar).setVisibility(View.GONE);
                findViewById(R.id.layout_offers).setVisibility(View.GONE);
                findViewById(R.id.layout_checkin).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_go_live).setVisibility(View.GONE);

                // The icon, texts and placeholder follow alreadyCheckins. When not yet checked in,
                // the button is shown and restyled and its listener is attached again here.
                if (alreadyCheckins) {

                    checkinsButton.setVisibility(View.GONE);
                    checkinsBoldTxtView.setText(getResources().getString(R.string.already_checkins));
                    seemsCheckinsTxtView.setText(getResources().getString(R.string.seems_already_checkins));
                    checkinsPlaceHolder.setImageResource(R.drawable.checkin_placeholder_selected);
                    imageCheckins.setImageResource(R.drawable.checkin_selected);
                    checkinsButton.setVisibility(View.GONE);

                } else {

                    imageCheckins.setImageResource(R.drawable.check_in_normal);
                    checkinsBoldTxtView.setText(getResources().getString(R.string.no_checkins));
                    seemsCheckinsTxtView.setText(getResources().getString(R.string.seems_no_checkins));
                    checkinsPlaceHolder.setImageResource(R.drawable.checkin_placeholder);
                    checkinsButton.setVisibility(View.VISIBLE);
                    checkinsButton.setBackgroundResource(R.drawable.rounded_corner_btn);
                    checkinsButton.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorWhite));
                    checkinsButton.setOnClickListener(this);
                }

                break;

            case R.id.relative_go_live:
                hideKeyboardIfOpened();
                tabLayoutLinear.setVisibility(View.GONE);
                appBarLayout.setExpanded(true);

                findViewById(R.id.image_about_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_offers_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_feeds_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_checkin_triangle).setVisibility(View.GONE);
                findViewById(R.id.image_go_live_triangle).setVisibility(View.VISIBLE);

                imageAbout.setImageResource(R.drawable.about_normal);
                imageOffers.setImageResource(R.drawable.offers_normal);
                imageFeeds.setImageResource(R.drawable.feeds_normal);
                imageGoLive.setImageResource(R.drawable.go_live_selected);
                imageRoute.setImageResource(R.drawable.directions_normal);

                findViewById(R.id.layout_aboutbar).setVisibility(View.GONE);
                findViewById(R.id.layout_offers).setVisibility(View.GONE);
                findViewById(R.id.layout_checkin).setVisibility(View.GONE);
                findViewById(R.id.layout_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_go_live).setVisibility(View.VISIBLE);

                break;

            case R.id.relative_direction:
                hideKeyboardIfOpened();
                appBarLayout.setExpanded(true);
                if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this)) {
                    // Directions need a network connection; without one the tap is ignored. The
                    // source marker is recorded before the location-settings check starts.
                    SOURCE_LOCATION = "directionLocation";
                    checkLocationService();
                }
                break;

            case R.id.txt_barnow_feeds:
                hideKeyboardIfOpened();
                barFeedsRecyclerView.clearFocus();
                barFeedsRecyclerView.setFocusable(false);
                // The tab only switches when its panel is hidden; the feed list itself is not
                // reloaded by this case.
                if (findViewById(R.id.layout_barnow_feeds).getVisibility() == View.GONE) {
                    findViewById(R.id.txt_social_feeds).setSelected(false);
                    findViewById(R.id.txt_barnow_feeds).setSelected(true);
                    findViewById(R.id.txt_post_reviews).setSelected(false);
                    findViewById(R.id.layout_barnow_feeds).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_social_feeds).setVisibility(View.GONE);
                    findViewById(R.id.layout_post_reviews).setVisibility(View.GONE);

                    tabBarNowFeeds.setBackgroundResource(R.drawable.selected_barnow_feeds_btn);
                    tabBarNowFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorWhite));
                    tabSocialFeeds.setBackgroundResource(R.drawable.unselected_social_feeds_btn);
                    tabSocialFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));
                    tabPostReviewsFeeds.setBackgroundResource(R.drawable.unselected_post_reviews_btn);
                    tabPostReviewsFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));
                }
                break;

            case R.id.txt_social_feeds:
                hideKeyboardIfOpened();
                socialFeedsRecyclerView.clearFocus();
                socialFeedsRecyclerView.setFocusable(false);
                if (findViewById(R.id.layout_social_feeds).getVisibility() == View.GONE) {
                    findViewById(R.id.txt_social_feeds).setSelected(true);
                    findViewById(R.id.txt_barnow_feeds).setSelected(false);
                    findViewById(R.id.txt_post_reviews).setSelected(false);
                    findViewById(R.id.layout_barnow_feeds).setVisibility(View.GONE);
                    findViewById(R.id.layout_social_feeds).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_post_reviews).setVisibility(View.GONE);
                    tabBarNowFeeds.setBackgroundResource(R.drawable.unselected_barnow_feeds_btn);
                    tabBarNowFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));
                    tabSocialFeeds.setBackgroundResource(R.drawable.selected_social_feeds_btn);
                    tabSocialFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorWhite));
                    tabPostReviewsFeeds.setBackgroundResource(R.drawable.unselected_post_reviews_btn);
                    tabPostReviewsFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));

                    // Tweets are fetched the first time the social tab opens. tweets stays null
                    // until a search succeeds, so after a failed search the next switch to this
                    // tab tries again.
                    if (tweets == null) {
                        getSocialFeedsApiCall();
                    }
                }
                break;

            // Unlike the other two tabs, this case rewrites the tab state every time, even when
            // the reviews panel is already showing.
            case R.id.txt_post_reviews:
                hideKeyboardIfOpened();
                findViewById(R.id.txt_social_feeds).setSelected(false);
                findViewById(R.id.txt_barnow_feeds).setSelected(false);
                findViewById(R.id.txt_post_reviews).setSelected(true);
                findViewById(R.id.layout_barnow_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_social_feeds).setVisibility(View.GONE);
                findViewById(R.id.layout_post_reviews).setVisibility(View.VISIBLE);
                tabBarNowFeeds.setBackgroundResource(R.drawable.unselected_barnow_feeds_btn);
                tabBarNowFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));
                tabSocialFeeds.setBackgroundResource(R.drawable.unselected_social_feeds_btn);
                tabSocialFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorContactDetails));
                tabPostReviewsFeeds.setBackgroundResource(R.drawable.selected_post_reviews_btn);
                tabPostReviewsFeeds.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorWhite));
                break;

            case R.id.txt_more:
                // Raising the limit to 100 lines shows the whole description that the layout
                // listener in the details handler capped at three, and the "more" link goes away
                // for good.
                txtViewBarInfo.setMaxLines(100);
                txtMore.setVisibility(View.GONE);
                break;

            // Each social icon opens its link from the details response in WebViewActivity; the
            // details handler leaves an icon visible only when its link is non-empty.
            case R.id.image_facebook_icon:
                gotoWebviewActivity(facebookURL, getResources().getString(R.string.facebook), ConstantUtils.IS_URL);
                break;

            case R.id.image_twitter_icon:
                gotoWebviewActivity(twitterURL, getResources().getString(R.string.twitter), ConstantUtils.IS_URL);
                break;

            case R.id.image_instagram_icon:
                gotoWebviewActivity(instagramURL, getResources().getString(R.string.instagram), ConstantUtils.IS_URL);
                break;

            case R.id.image_website_icon:
                gotoWebviewActivity(websiteURL, getResources().getString(R.string.website), ConstantUtils.IS_URL);
                break;

            // Tapping star n fills stars 1 to n, empties the rest and sets ratingCount to n, so
            // the drawn stars and the value posted always agree.
            case R.id.rating_bar_third:
                imageFirstStar.setImageResource(R.drawable.rating_star_filled);
                imageSecondStar.setImageResource(R.drawable.rating_star_filled);
                imageThirdStar.setImageResource(R.drawable.rating_star_filled);
                imageForthStar.setImageResource(R.drawable.rating_star_empty);
                imageFifthStar.setImageResource(R.drawable.rating_star_empty);
                ratingCount = 3;
                break;

            case R.id.rating_bar_forth:
                imageFirstStar.setImageResource(R.drawable.rating_star_filled);
                imageSecondStar.setImageResource(R.drawable.rating_star_filled);
                imageThirdStar.setImageResource(R.drawable.rating_star_filled);
                imageForthStar.setImageResource(R.drawable.rating_star_filled);
                imageFifthStar.setImageResource(R.drawable.rating_star_empty);
                ratingCount = 4;
                break;

            case R.id.rating_bar_fifth:
                imageFirstStar.setImageResource(R.drawable.rating_star_filled);
                imageSecondStar.setImageResource(R.drawable.rating_star_filled);
                imageThirdStar.setImageResource(R.drawable.rating_star_filled);
                imageForthStar.setImageResource(R.drawable.rating_star_filled);
                imageFifthStar.setImageResource(R.drawable.rating_star_filled);
                ratingCount = 5;
                break;

            case R.id.button_post_reviews:
                hideKeyboardIfOpened();
                postReviews();
                break;
            case R.id.button_checkins:
                checkinInBar();
                break;

            case R.id.relative_yes_live_video:
                // The preview plays only after a video was picked. The feed id, type and position
                // are -1 because the clip is not a feed row, so onActivityResult removes nothing
                // when it returns.
                if (filePath != null) {
                    Intent playVideoIntent = new Intent(BarDetailsActivity.this, PlayVideoActivity.class);
                    playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO, filePath);
                    playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_ID, -1);
                    playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_TYPE, -1);
                    playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, -1);
                    startActivityForResult(playVideoIntent, PLAY_VIDEO_CODE);
                    overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
                }
                break;

            case R.id.txt_take_video:
                captureOrChooseVideo();
                break;

            case R.id.txt_post_video:
                // Posts the picked video path together with the thumbnail path produced in
                // onActivityResult.
                postTinyVideoOnServer(filePath, imagePath);
                break;

            case R.id.txt_view_take_video_large:
                captureOrChooseVideo();
                break;

            default:
                break;
        }
    }

    private void hideKeyboardIfOpened() {
        // Clears focus and hides the keyboard only when some view holds focus; otherwise nothing
        // changes.
        currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
            AndroidUtils.hideKeyBoard(BarDetailsActivity.this);
        }
    }

    /**
     * Opens the given link in WebViewActivity.
     *
     * @param link     url to open.
     * @param event    title shown in the web view.
     * @param webEvent type of the content.
     */
    private void gotoWebviewActivity(String link, String event, String webEvent) {
        webViewintent = new Intent(BarDetailsActivity.this, WebViewActivity.class);
        // The link, title and content type travel as Intent extras, and the slide animation is
        // applied right after the start.
        startActivity(webViewintent.putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_LINK, link).putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TITLE, event).putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TYPE, webEvent));
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }


    private void getSocialFeedsApiCall() {
        // The dialog and guest login start only when the network check passes; the SOCIAL_FEEDS
        // key has no branch in internetCheck.
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, SOCIAL_FEEDS)) {
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
            dialog.show();

            dialog.setCancelable(false);
            getTwitterApiClient();
        }
    }

    private void getTwitterApiClient() {
        // Logs in as a guest and, inside that callback, searches tweets for the bar's hashtag text
        // with maxId and true as the last two search parameters. Both nested callbacks dismiss the
        // dialog and choose between the list and the empty layout.
        TwitterCore.getInstance().logInGuest(new com.twitter.sdk.android.core.Callback<AppSession>() {
            @Override
            public void success(Result<AppSession> appSessionResult) {

                AppSession session = appSessionResult.data;
                TwitterApiClient twitterApiClient = TwitterCore.getInstance().getApiClient(session);
                SearchService service = twitterApiClient.getSearchService();
                // SEARCH_HASHTAG comes from the details response; the social tab only gets a click
                // handler once that response arrives, so it is set by the time this runs.
                service.tweets(SEARCH_HASHTAG, null, null, null, null, null, null, null, maxId, true, new com.twitter.sdk.android.core.Callback<Search>() {
                    @Override
                    public void success(Result<Search> searchResult) {
                        setProgressBarIndeterminateVisibility(false);
                        tweets = searchResult.data.tweets;
                        // A non-empty result builds a new adapter over this list, replacing any
                        // earlier one; an empty result shows the empty layout and leaves maxId
                        // unchanged.
                        if (tweets.size() > 0) {
                            maxId = tweets.get(tweets.size() - 1).id - 1;
                            socialFeedsAdapter = new SocialFeedsAdapter(BarDetailsActivity.this, tweets);
                            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                            socialFeedsRecyclerView.setLayoutManager(mLayoutManager);
                            socialFeedsRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            socialFeedsRecyclerView.setAdapter(socialFeedsAdapter);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            findViewById(R.id.layout_no_social_feeds).setVisibility(View.GONE);
                            socialFeedsRecyclerView.setVisibility(View.VISIBLE);

                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            findViewById(R.id.layout_no_social_feeds).setVisibility(View.VISIBLE);
                            socialFeedsRecyclerView.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void failure(TwitterException e) {

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        findViewById(R.id.layout_no_social_feeds).setVisibility(View.VISIBLE);
                        socialFeedsRecyclerView.setVisibility(View.GONE);

                    }
                });
            }

            @Override
            public void failure(TwitterException e) {
                Log.d("TwitterFailure", "loginGuest.callback.failure called");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                findViewById(R.id.layout_no_social_feeds).setVisibility(View.VISIBLE);
                socialFeedsRecyclerView.setVisibility(View.GONE);
                // The login failure is rethrown after the dialog is dismissed and the empty layout
                // is shown.
                throw e;
            }
        });
    }

    //GetBarNowFeeds api call.
    private void getBarNowFeedsApiCall() {

        BarId barId = new BarId();
        barId.setBarId(particularBarId);
        // The request carries the bar id, the page number as a string and the device time zone
        // from TimeZoneUtil.
        PostFeedsData postFeedsData = new PostFeedsData(barId.getBarId(), "" + pageNumber, TimeZoneUtil.timeZone());
        // The task and dialog are built before the network check so internetCheck can run them
        // later under the BAR_FEEDS key.
        getBarNowFeedsAsyncTask = new GetBarNowFeedsAsyncTask(postFeedsData);
        getBarNowFeedsAsyncTask.setOnAsyncTaskFinished(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, BAR_FEEDS)) {
            // Page 1 blocks with the modal dialog; later pages, reached by scrolling, show only
            // the inline progress bar, which the result handler hides.
            if (pageNumber == 1) {
                dialog.show();
                dialog.setCancelable(false);
            } else {
                feedProgressBar.setVisibility(View.VISIBLE);
            }
            getBarNowFeedsAsyncTask.execute(WebServicesUrl.getBarFeedsUrl(), authKey);
        }
    }

    //To post tiny videos on server.
    private void postTinyVideoOnServer(String filePath, String imagePath) {
        // A blank caption stops the post with a toast. With a caption but no video or thumbnail
        // path, nothing is sent and no message appears.
        if (experienceVideoEditTxt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.toast_enter_review), Toast.LENGTH_SHORT).show();
        } else {
            String reviewTxt = experienceVideoEditTxt.getText().toString().trim();
            if (filePath != null && imagePath != null) {

                // MIME types come from the file extensions through getMimeType and are null for
                // unknown extensions.
                String fileMimeTypeVideo = getMimeType(filePath);
                String fileMimeTypeImage = getMimeType(imagePath);

                BarId barId = new BarId();
                barId.setBarId(particularBarId);

                postVideoAsynctask = new PostVideoAsynctask(this, filePath, imagePath, barId, reviewTxt, fileMimeTypeVideo, fileMimeTypeImage);
                postVideoAsynctask.setOnAsyncTaskFinished(this);
                dialog = new ProgressDialog(BarDetailsActivity.this);
                dialog.setMessage(getResources().getString(R.string.please_wait));
                if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, POST_TINY_VIDEO)) {
                    dialog.show();
                    dialog.setCancelable(false);
                    postVideoAsynctask.execute(WebServicesUrl.postTinyVideoUrl(), authKey);
                }
            }
        }
    }

    //To take video from camera.
    private void captureOrChooseVideo() {

        // Opens the picker in camera-and-gallery mode; the chosen path comes back in
        // onActivityResult under VIDEO_PICKER_REQUEST_CODE.
        new VideoPicker.Builder(this)
                .mode(VideoPicker.Mode.CAMERA_AND_GALLERY)
                .build();

    }

    //Checkins in bar in which user currently
    private void checkinInBar() {
        BarId barId = new BarId();
        barId.setBarId(particularBarId);
        // Check-in, favourite, unfavourite and review requests share one shape: build the task
        // from the bar id or review data, register this listener, prepare the dialog, and execute
        // only if the network check with the matching key passes.
        checkinsIntoBarAsyncTask = new CheckinsIntoBarAsyncTask(barId);
        checkinsIntoBarAsyncTask.setOnAsyncTaskFinished(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, CHECKIN_INTO_BAR)) {
            dialog.show();
            dialog.setCancelable(false);
            checkinsIntoBarAsyncTask.execute(WebServicesUrl.checkinsIntoBarUrl(), authKey);
        }
    }

    //Remove bar from favorite api call.
    private void removeBarFromFavApiCall() {
        BarId barId = new BarId();
        barId.setBarId(particularBarId);
        removeBarFromFavAsyncTask = new RemoveBarFromFavAsyncTask(barId);
        removeBarFromFavAsyncTask.setOnAsyncTaskFinished(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, UNFAV_BAR)) {
            dialog.show();
            dialog.setCancelable(false);
            removeBarFromFavAsyncTask.execute(WebServicesUrl.removeBarFromFavUrl(), authKey);
        }
    }

    //Add bar to favorite api call
    private void addBarToFavApiCall() {
        BarId barId = new BarId();
        barId.setBarId(particularBarId);
        addBarToFavAsyncTask = new AddBarToFavAsyncTask(barId);
        addBarToFavAsyncTask.setOnAsyncTaskFinished(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, FAV_BAR)) {
            dialog.show();
            dialog.setCancelable(false);
            addBarToFavAsyncTask.execute(WebServicesUrl.addBarToFavUrl(), authKey);
        }
    }

    //Post written reviews in reviews edit text box
    private void postReviews() {
        if (howWeDoingEditTxt.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.toast_enter_review), Toast.LENGTH_SHORT).show();
        } else {
            // The emptiness test trims the text, but the body sent is the box content as typed;
            // the rating goes as a string between 3 and 5.
            PostReviews postReviews = new PostReviews(particularBarId, howWeDoingEditTxt.getText().toString(), String.valueOf(ratingCount));
            postReviewsAsyncTask = new PostReviewsAsyncTask(postReviews);
            postReviewsAsyncTask.setOnAsyncTaskFinished(this);
            dialog = new ProgressDialog(this);
            dialog.setMessage(getResources().getString(R.string.please_wait));
            if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, POST_REVIEWS)) {
                dialog.show();
                dialog.setCancelable(false);
                postReviewsAsyncTask.execute(WebServicesUrl.postReviewsUrl(), authKey);
            }
        }
    }

    //Get bar details api call.
    private void getBarDetailsApiCall() {
        BarId barId = new BarId();
        barId.setBarId(particularBarId);
        // The about panel shows its empty layout until the details response swaps in the filled
        // one.
        findViewById(R.id.layout_no_aboutbar).setVisibility(View.VISIBLE);
        findViewById(R.id.layout_yes_aboutbar).setVisibility(View.GONE);
        // This task alone also receives the activity as its second constructor argument.
        getBarDetailsAsyncTask = new GetBarDetailsAsyncTask(barId, this);
        getBarDetailsAsyncTask.setOnAsyncTaskFinished(this);
        dialog = new ProgressDialog(this);
        dialog.setMessage(getResources().getString(R.string.please_wait));
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, GET_BAR_DETAILS)) {
            dialog.show();
            dialog.setCancelable(false);
            getBarDetailsAsyncTask.execute(WebServicesUrl.getBarDetailsUrl(), authKey);
        }
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {

        // Dispatches on the finishing task's class name. Each branch casts getData to what that
        // task returns: GetBarDetails, Response, an Integer status code, GetBarFeeds or
        // ResponseByUploadVideo.
        if (asynTaskData.getAsynTaskName().equals(GetBarDetailsAsyncTask.class.getName())) {
            getBarDetails = (GetBarDetails) asynTaskData.getData();
            if (getBarDetails != null) {
                // Click handlers are attached only here, on a non-null details response.
                setOnClickListenerThis();
                barDetails = getBarDetails.getBar_details();
                offersList = getBarDetails.getOffers();
                barGallery = getBarDetails.getBar_gallery();

                // The hashtag string becomes the query for the social feed search.
                SEARCH_HASHTAG = barDetails.getHash_tags();

                facebookURL = barDetails.getSocial_link_facebook();
                twitterURL = barDetails.getSocial_link_twitter();
                instagramURL = barDetails.getSocial_link_instagram();
                websiteURL = barDetails.getWeb_site();

                barName = barDetails.getBar_name();
                // Coordinates arrive as strings and are parsed with Double.valueOf, which throws
                // for null or non-numeric text. They are kept for the route screen and parsed
                // again below for the map pin.
                barLat = Double.valueOf(barDetails.getLatitude());
                barLong = Double.valueOf(barDetails.getLongitude());

                if (barDetails.getBar_name() != null && !barDetails.getBar_name().isEmpty())
                    txtToolBarTitle.setText(barDetails.getBar_name());
                else
                    txtToolBarTitle.setText("");

                // Counts and ratings are shown as the server's strings; the check-in and review
                // handlers later parse these same strings to add one.
                txtCheckins.setText(barDetails.getTotal_checkins());
                txtMales.setText(barDetails.getMale_checkins());
                txtFemales.setText(barDetails.getFemale_checkins());
                txtRatings.setText(barDetails.getAvg_rating());
                txtReviews.setText(barDetails.getTotal_review());

                if (barDetails.getShort_desc() != null && !barDetails.getShort_desc().isEmpty()) {
                    txtViewBarInfo.setText(barDetails.getShort_desc());
                    // The line count is only known after layout, so a one-shot global layout
                    // listener reads it and removes itself. More than three lines caps the text at
                    // three and shows "more"; e.g. five lines show three plus the link, two lines
                    // show no link.
                    txtViewBarInfo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {


                            int lineCount = txtViewBarInfo.getLineCount();
                            txtViewBarInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            Log.i(TAG, "lineCount " + lineCount);
                            if (lineCount > 3) {
                                txtViewBarInfo.setMaxLines(3);
                                txtMore.setVisibility(View.VISIBLE);
                            } else {
                                txtViewBarInfo.setMaxLines(100);
                                txtMore.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    txtViewBarInfo.setVisibility(View.GONE);
                }
                if (barDetails.getAddress() != null && !barDetails.getAddress().isEmpty()) {
                    txtBarAddress.setText(barDetails.getAddress());
                } else {
                    txtBarAddress.setText(getResources().getString(R.string.not_available));
                }
                if (barDetails.getContact_phone() != null && !barDetails.getContact_phone().isEmpty()) {
                    txtPhoneNumber.setText(barDetails.getContact_phone());
                } else {
                    txtPhoneNumber.setText(getResources().getString(R.string.not_available));
                }
                // This clears all four icons when every link is absent, null or empty. The per-link
                // checks below then decide each icon again on its own.
                if (((barDetails.getSocial_link_facebook() == null && barDetails.getSocial_link_twitter() == null) && (barDetails.getSocial_link_instagram() == null && barDetails.getWeb_site() == null)) || ((TextUtils.isEmpty(barDetails.getSocial_link_facebook()) && TextUtils.isEmpty(barDetails.getSocial_link_twitter())) && (TextUtils.isEmpty(barDetails.getSocial_link_instagram()) && TextUtils.isEmpty(barDetails.getWeb_site())))) {
                    imageFacebook.setVisibility(View.GONE);
                    imageTwitter.setVisibility(View.GONE);
                    imageInstagram.setVisibility(View.GONE);
                    imageWebsite.setVisibility(View.GONE);
                }
                if (barDetails.getSocial_link_facebook() != null && !barDetails.getSocial_link_facebook().isEmpty()) {
                    imageFacebook.setVisibility(View.VISIBLE);
                } else {
                    imageFacebook.setVisibility(View.GONE);
                }
                if (barDetails.getSocial_link_twitter() != null && !barDetails.getSocial_link_twitter().isEmpty()) {
                    imageTwitter.setVisibility(View.VISIBLE);
                } else {
                    imageTwitter.setVisibility(View.GONE);
                }
                if (barDetails.getSocial_link_instagram() != null && !barDetails.getSocial_link_instagram().isEmpty()) {
                    imageInstagram.setVisibility(View.VISIBLE);
                } else {
                    imageInstagram.setVisibility(View.GONE);
                }
                if (barDetails.getWeb_site() != null && !barDetails.getWeb_site().isEmpty()) {
                    imageWebsite.setVisibility(View.VISIBLE);
                } else {
                    imageWebsite.setVisibility(View.GONE);
                }
                if (barDetails.getOpen_until() != null && !barDetails.getOpen_until().isEmpty()) {
                    Spannable wordtoSpan = new SpannableString(barDetails.getOpen_until());
                    boolean flag = false;
                    boolean firstTime = false;
                    int startPoint = 0;
                    char openUntill[] = barDetails.getOpen_until().toCharArray();
                    // Colours a schedule made of label, tab, value, newline. flag is false while
                    // reading a label and true while reading a value. At a tab the label turns
                    // green if it contains the R.string.today text, setting firstTime so its value
                    // is green too, else black; at a newline the value gets green or
                    // colorBarInfoTxt. On the last character the remaining segment gets
                    // colorBarInfoTxt.
                    for (int x = 0; x < openUntill.length; x++) {
                        if (!flag) {
                            if (openUntill[x] == '\t') {
                                String todayString = barDetails.getOpen_until().substring(startPoint, x);
                                if (todayString.trim().toLowerCase().contains(getResources().getString(R.string.today))) {
                                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green_txt_color)), startPoint, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    firstTime = true;
                                } else {
                                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorBlack)), startPoint, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // Segments start at the separator just found. For "A\t1\nB\t2":
                                // the tab at 1 colours [0,1); the newline at 3 colours [1,3); the
                                // tab at 5 colours [3,5), including the newline; the end colours
                                // [5,7).
                                startPoint = x;
                                flag = true;
                            }
                        } else {
                            if (openUntill[x] == '\n') {
                                if (firstTime) {
                                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.green_txt_color)), startPoint, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    firstTime = false;
                                } else {
                                    wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorBarInfoTxt)), startPoint, x, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                startPoint = x;
                                flag = false;
                            }
                        }
                        if (x == openUntill.length - 1) {
                            wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorBarInfoTxt)), startPoint, x + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    txtTiming.setText(wordtoSpan);
                } else {
                    txtTiming.setText(getResources().getString(R.string.not_available));
                }
                // Only flag values 0 and 1 change the icon; any other number leaves its current
                // state, and a non-numeric flag throws from Integer.valueOf.
                if (Integer.valueOf(barDetails.getAdded_to_fav_flag()) == 0) {
                    imageToolbar.setImageResource(R.drawable.fav_icon_empty);
                    imageToolbar.setTag(FAV_UNSELECTED);
                } else if (Integer.valueOf(barDetails.getAdded_to_fav_flag()) == 1) {
                    imageToolbar.setImageResource(R.drawable.fav_icon_filled);
                    imageToolbar.setTag(FAV_SELECTED);
                }
                findViewById(R.id.layout_no_aboutbar).setVisibility(View.GONE);
                findViewById(R.id.layout_yes_aboutbar).setVisibility(View.VISIBLE);
                // loadBarLocation draws on mGoogleMap, which must already have been set by
                // onMapReady.
                loadBarLocation(Double.valueOf(barDetails.getLatitude()), Double.valueOf(barDetails.getLongitude()));
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // With images, the pager gets an adapter built with true and the circle indicator
                // is attached; otherwise it gets the adapter built with false and no indicator.
                if (barGallery != null && barGallery.size() > 0) {
                    viewPagerImageAdapter = new ViewPagerImageAdapter(getApplicationContext(), barGallery, true);
                    barImagesViewPager.setAdapter(viewPagerImageAdapter);
                    viewPagerIndicator.setViewPager(barImagesViewPager);
                } else {
                    viewPagerImageAdapter = new ViewPagerImageAdapter(getApplicationContext(), barGallery, false);
                    barImagesViewPager.setAdapter(viewPagerImageAdapter);
                }

                // A check-in flag of 1 marks the user checked in and 0 marks not; other values
                // leave alreadyCheckins as it was.
                if (Integer.valueOf(barDetails.getCheckin_flag()) == 1) {
                    alreadyCheckins = true;
                    imageCheckins.setImageResource(R.drawable.checkin_selected);
                } else if (Integer.valueOf(barDetails.getCheckin_flag()) == 0) {
                    alreadyCheckins = false;
                    imageCheckins.setImageResource(R.drawable.checkin_normal);
                }
            } else {
                // A null response leaves every control without a click handler, so only the empty
                // about layout and the Intent's bar name remain on screen.
                setOnClickListenerNull();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

        } else if (asynTaskData.getAsynTaskName().equals(PostReviewsAsyncTask.class.getName())) {
            Response response = (Response) asynTaskData.getData();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The review form is reset whatever the outcome, with the stars and the rating back
            // to the three shown at start.
            howWeDoingEditTxt.setText("");
            imageFirstStar.setImageResource(R.drawable.rating_star_filled);
            imageSecondStar.setImageResource(R.drawable.rating_star_filled);
            imageThirdStar.setImageResource(R.drawable.rating_star_filled);
            imageForthStar.setImageResource(R.drawable.rating_star_empty);
            imageFifthStar.setImageResource(R.drawable.rating_star_empty);
            ratingCount = 3;
            // Only a 200 counts as success: it shows a toast, raises the shown review count,
            // records reviewPostedSuccess and reloads the feed. Any other outcome only resets the
            // form.
            if (response != null && response.getStatusCode() == 200) {
                Toast.makeText(this, getResources().getString(R.string.toast_successful_reviews), Toast.LENGTH_SHORT).show();
                // The new count is one more than the total loaded with the details, e.g. "12"
                // shows 13; the text currently on screen is not read.
                txtReviews.setText(String.valueOf(Integer.valueOf(barDetails.getTotal_review()) + 1));
                reviewPostedSuccess = true;
                // The feed is fetched again from its first page so the new review shows up. This
                // fetch skips the network check and the dialog.
                pageNumber = 1;
                PostFeedsData postFeedsData = new PostFeedsData(particularBarId, "" + pageNumber, TimeZoneUtil.timeZone());
                getBarNowFeedsAsyncTask = new GetBarNowFeedsAsyncTask(postFeedsData);
                getBarNowFeedsAsyncTask.setOnAsyncTaskFinished(this);
                getBarNowFeedsAsyncTask.execute(WebServicesUrl.getBarFeedsUrl(), authKey);
            }

        } else if (asynTaskData.getAsynTaskName().equals(AddBarToFavAsyncTask.class.getName())) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // The data is the reply's status; only a 200 changes the icon.
            if ((Integer) asynTaskData.getData() == 200) {
                imageToolbar.setImageResource(R.drawable.fav_icon_filled);
                imageToolbar.setTag(FAV_SELECTED);
                Toast.makeText(this, getResources().getString(R.string.toast_successfully_added_to_fav), Toast.LENGTH_SHORT).show();
            }
        } else if (asynTaskData.getAsynTaskName().equals(RemoveBarFromFavAsyncTask.class.getName())) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Success also records isUnFavDone, which onBackPressed reports to a favourites-list
            // caller.
            if ((Integer) asynTaskData.getData() == 200) {
                imageToolbar.setImageResource(R.drawable.fav_icon_empty);
                imageToolbar.setTag(FAV_UNSELECTED);
                Toast.makeText(this, getResources().getString(R.string.toast_successfully_removed_from_fav), Toast.LENGTH_SHORT).show();
                isUnFavDone = true;
            }
        } else if (asynTaskData.getAsynTaskName().equals(CheckinsIntoBarAsyncTask.class.getName())) {

            Response response = (Response) asynTaskData.getData();
            // Only a 200 response updates the screen: it marks the check-in, hides the button, and
            // adds one to the total and to the female or male count, e.g. a loaded total of "40"
            // shows 41.
            if (response != null && response.getStatusCode() == 200) {
                alreadyCheckins = true;
                checkinsButton.setVisibility(View.GONE);
                checkinsBoldTxtView.setText(getResources().getString(R.string.already_checkins));
                seemsCheckinsTxtView.setText(getResources().getString(R.string.seems_already_checkins));
                checkinsPlaceHolder.setImageResource(R.drawable.checkin_placeholder_selected);
                imageCheckins.setImageResource(R.drawable.checkin_selected);
                checkinsButton.setVisibility(View.GONE);
                txtCheckins.setText(String.valueOf(Integer.valueOf(barDetails.getTotal_checkins()) + 1));
                // The stored gender picks the counter: "f" in any case goes to females; anything
                // else, including a missing value, goes to males.
                if (preferences.getString(ConstantUtils.USER_GENDER_SH, "").toLowerCase().equals("f")) {
                    txtFemales.setText(String.valueOf(Integer.valueOf(barDetails.getFemale_checkins()) + 1));
                } else {
                    txtMales.setText(String.valueOf(Integer.valueOf(barDetails.getMale_checkins()) + 1));
                }
                Toast.makeText(this, getResources().getString(R.string.toast_successfully_checked_in), Toast.LENGTH_SHORT).show();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (asynTaskData.getAsynTaskName().equals(GetBarNowFeedsAsyncTask.class.getName())) {

            // The inline progress bar is hidden for every feed result, since a later page may have
            // shown it.
            feedProgressBar.setVisibility(View.GONE);
            getBarFeeds = (GetBarFeeds) asynTaskData.getData();

            if (getBarFeeds != null && getBarFeeds.getBar_feeds() != null && getBarFeeds.getBar_feeds().size() > 0) {

                //drop feeds whose video the user has already seen
                int i = 0;
                while (i < getBarFeeds.getBar_feeds().size()) {
                    // The seen-video list is looked up per auth token and per feed type and
                    // matched against the feed id; both ids are parsed with Integer.parseInt and
                    // throw on non-numeric text.
                    if (BarNowAppDataController.getInstance(BarDetailsActivity.this).getSeenVideoFeedList(preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,""), Integer.parseInt(getBarFeeds.getBar_feeds().get(i).getFeed_type())).contains(Integer.parseInt(getBarFeeds.getBar_feeds().get(i).getFeed_id()))) {
                        getBarFeeds.getBar_feeds().remove(i);
                        // The index does not advance after a removal, because the next row has
                        // shifted into position i.
                        continue;
                    }
                    i++;
                }

                // A page whose rows were all filtered out changes nothing, so a first page that
                // filters down to empty keeps the rows already shown.
                if (getBarFeeds != null && getBarFeeds.getBar_feeds().size() > 0) {
                    // A first page replaces the rows shown, as after a post; later pages append.
                    if (pageNumber == 1) {
                        barFeeds.clear();
                        showList.clear();
                        barNowFeedsRecyclerViewAdapter.notifyDataSetChanged();
                    }
                    // New rows go after the existing ones and are announced one by one, e.g. 10
                    // rows plus 5 new notify positions 10 to 14; after a first-page clear listSize
                    // is 0.
                    int listSize = barFeeds.size();
                    barFeeds.addAll(getBarFeeds.getBar_feeds());
                    for (int x = 0; x < getBarFeeds.getBar_feeds().size(); x++) {
                        showList.add(false);
                    }
                    for (int x = 0; x < getBarFeeds.getBar_feeds().size(); x++) {
                        barNowFeedsRecyclerViewAdapter.notifyItemInserted(listSize + x);
                    }
                    // The list replaces the empty state whichever tab is selected; the feed panels
                    // only change when the BarNow tab is the selected one.
                    findViewById(R.id.layout_yes_barnow_feeds).setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_no_barnow_feeds).setVisibility(View.GONE);
                    if (findViewById(R.id.txt_barnow_feeds).isSelected()) {
                        findViewById(R.id.layout_social_feeds).setVisibility(View.GONE);
                        findViewById(R.id.layout_post_reviews).setVisibility(View.GONE);
                        findViewById(R.id.layout_barnow_feeds).setVisibility(View.VISIBLE);
                    }
                }
            } else {


                // An empty or null page shows the empty state only when the BarNow tab is selected
                // and no rows are held; with rows already shown, an empty later page leaves them
                // in place.
                if (findViewById(R.id.txt_barnow_feeds).isSelected()) {
                    if (barFeeds != null && barFeeds.size() == 0) {
                        findViewById(R.id.layout_social_feeds).setVisibility(View.GONE);
                        findViewById(R.id.layout_post_reviews).setVisibility(View.GONE);
                        findViewById(R.id.layout_yes_barnow_feeds).setVisibility(View.GONE);
                        findViewById(R.id.layout_no_barnow_feeds).setVisibility(View.VISIBLE);
                        findViewById(R.id.layout_barnow_feeds).setVisibility(View.VISIBLE);
                    }
                }
            }

            // The modal dialog is dismissed whatever the feed outcome.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (asynTaskData.getAsynTaskName().equals(VideoUploadAsyncTask.class.getName())) {
            // The video form is reset for any upload result: caption cleared, preview hidden and
            // unwired, the large take-video prompt shown again and both action holders hidden.
            ResponseByUploadVideo responseByUploadVideo = (ResponseByUploadVideo) asynTaskData.getData();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            experienceVideoEditTxt.setText("");
            relativeLiveYesLayout.setVisibility(View.GONE);
            relativeLiveNoLayout.setVisibility(View.VISIBLE);
            relativeLiveYesLayout.setOnClickListener(null);
            txtViewPlayVidLarge.setVisibility(View.VISIBLE);
            postVideoHolder.setVisibility(View.GONE);
            takeVideoHolder.setVisibility(View.GONE);
            // A non-empty server message counts as success and triggers a feed reload from the
            // first page so the new video appears.
            if (responseByUploadVideo != null && !responseByUploadVideo.getMsg().isEmpty()) {
                pageNumber = 1;
                PostFeedsData postFeedsData = new PostFeedsData(particularBarId, "" + pageNumber, TimeZoneUtil.timeZone());
                getBarNowFeedsAsyncTask = new GetBarNowFeedsAsyncTask(postFeedsData);
                getBarNowFeedsAsyncTask.setOnAsyncTaskFinished(this);
                getBarNowFeedsAsyncTask.execute(WebServicesUrl.getBarFeedsUrl(), authKey);
                Toast.makeText(this, responseByUploadVideo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map for loadBarLocation; the details result can only pin the bar once this
        // has run.
        mGoogleMap = googleMap;
        mapReqiureForLoad();
    }

    private void mapReqiureForLoad() {
        // The map ends this method as MAP_TYPE_NORMAL, since the last statement overwrites the
        // terrain type set here.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        try {
            // The my-location layer needs location permission; without it a SecurityException is
            // thrown and the layer stays off.
            mGoogleMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
            // location permission not granted
        }
        mGoogleMap.setTrafficEnabled(false);
        mGoogleMap.setIndoorEnabled(false);
        mGoogleMap.setBuildingsEnabled(false);
        // Buttons and gestures are switched off, so the map acts as a fixed preview of the bar's
        // position.
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(false);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        mGoogleMap.getUiSettings().setScrollGesturesEnabled(false);
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    private void loadBarLocation(Double latitude, Double longitude) {
        LatLng coordinate = new LatLng(latitude, longitude);
        marker = mGoogleMap.addMarker(new MarkerOptions().position(coordinate).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin_unselected)));
        // The camera is animated to zoom level 14, centred on the new pin.
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(coordinate, 14);
        mGoogleMap.animateCamera(yourLocation);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void internetCheck(String isAvailable) {

        // Retries a request by key: the network is checked again, and on success the stored task
        // for that key is executed and the most recent dialog is shown. Only the seven keys below
        // are handled; SOCIAL_FEEDS, CHECKINS and any other value do nothing. The BAR_FEEDS retry
        // always shows the modal dialog, whatever page is pending.
        if (ConnectivityController.isNetworkAvailable(BarDetailsActivity.this, this, isAvailable)) {

            if (isAvailable.equals(GET_BAR_DETAILS)) {
                if (getBarDetailsAsyncTask != null) {
                    getBarDetailsAsyncTask.execute(WebServicesUrl.getBarDetailsUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(FAV_BAR)) {
                if (addBarToFavAsyncTask != null) {
                    addBarToFavAsyncTask.execute(WebServicesUrl.addBarToFavUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(UNFAV_BAR)) {
                if (removeBarFromFavAsyncTask != null) {
                    removeBarFromFavAsyncTask.execute(WebServicesUrl.removeBarFromFavUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(POST_REVIEWS)) {
                if (postReviewsAsyncTask != null) {
                    postReviewsAsyncTask.execute(WebServicesUrl.postReviewsUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(CHECKIN_INTO_BAR)) {
                if (checkinsIntoBarAsyncTask != null) {
                    checkinsIntoBarAsyncTask.execute(WebServicesUrl.checkinsIntoBarUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(POST_TINY_VIDEO)) {
                if (postVideoAsynctask != null) {
                    postVideoAsynctask.execute(WebServicesUrl.postTinyVideoUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            } else if (isAvailable.equals(BAR_FEEDS)) {
                if (getBarNowFeedsAsyncTask != null) {
                    getBarNowFeedsAsyncTask.execute(WebServicesUrl.getBarFeedsUrl(), authKey);
                    if (dialog != null) {
                        dialog.show();
                        dialog.setCancelable(false);
                    }
                }
            }
        }
    }

    @Override
    public void onLocationEnable(String isAvailable) {

        // Only the CHECKINS key opens the system location settings screen; any other key is
        // ignored.
        if (isAvailable.equals(CHECKINS)) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
        }
    }

    @Override
    public void onBackPressed() {
        // The extras depend on what changed. From the favourites list (fromFavBar with a real
        // position), an unfavourite, a review or both give RESULT_OK with the position, both flags
        // and the bar id; e.g. an unfavourite alone sends true and false. From the map, only a
        // posted review gives RESULT_OK with the bar id. Otherwise no result is set and the caller
        // receives RESULT_CANCELED.
        if (isUnFavDone && reviewPostedSuccess && favBarPos != -1 && fromFavBar) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, favBarPos);
            returnIntent.putExtra(ConstantUtils.INTENT_UNFAV_DONE, true);
            returnIntent.putExtra(ConstantUtils.INTENT_REVIEW_SUCCESS, true);
            returnIntent.putExtra(ConstantUtils.INTENT_BAR_ID, particularBarId);
            setResult(RESULT_OK, returnIntent);
        } else if (isUnFavDone && !reviewPostedSuccess && favBarPos != -1 && fromFavBar) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, favBarPos);
            returnIntent.putExtra(ConstantUtils.INTENT_UNFAV_DONE, true);
            returnIntent.putExtra(ConstantUtils.INTENT_REVIEW_SUCCESS, false);
            returnIntent.putExtra(ConstantUtils.INTENT_BAR_ID, particularBarId);
            setResult(RESULT_OK, returnIntent);

        } else if (!isUnFavDone && reviewPostedSuccess && favBarPos != -1 && fromFavBar) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, favBarPos);
            returnIntent.putExtra(ConstantUtils.INTENT_UNFAV_DONE, false);
            returnIntent.putExtra(ConstantUtils.INTENT_REVIEW_SUCCESS, true);
            returnIntent.putExtra(ConstantUtils.INTENT_BAR_ID, particularBarId);
            setResult(RESULT_OK, returnIntent);
        } else if (reviewPostedSuccess && fromMap) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(ConstantUtils.INTENT_BAR_ID, particularBarId);
            setResult(RESULT_OK, returnIntent);
        }

        // setResult must come before super.onBackPressed, which finishes the activity; the
        // override that follows plays the slide-back animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);

    }

    // url = file path or whatever suitable URL you want.
    public static String getMimeType(String url) {
        // Looks up the type from the URL's extension, e.g. "clip.mp4" gives "mp4" and then
        // "video/mp4"; an unknown or missing extension gives null.
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    @Override
    public void onMoreTxtClick(View view, int position) {
        // Marks the row as expanded and rebinds only that row.
        showList.set(position, true);
        barNowFeedsRecyclerViewAdapter.notifyItemChanged(position);
    }

    @Override
    public void onPlayImgClick(View view, int position) {
        Intent playVideoIntent = new Intent(BarDetailsActivity.this, PlayVideoActivity.class);
        playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO, barFeeds.get(position).getVideo_url());
        // The feed id and type are parsed to ints, and the position is passed so onActivityResult
        // can remove this row if the video is watched to the end.
        playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_ID, Integer.parseInt(barFeeds.get(position).getFeed_id()));
        playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_TYPE, Integer.parseInt(barFeeds.get(position).getFeed_type()));
        playVideoIntent.putExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, position);
        startActivityForResult(playVideoIntent, PLAY_VIDEO_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    @Override
    public void onFlagImgClick(View view, int position) {
        // The report dialog receives the row's feed id and type as ints, parsed with
        // Integer.valueOf.
        Bundle bundle = new Bundle();
        bundle.putInt(ConstantUtils.INTENT_FOR_FEED_ID, Integer.valueOf(barFeeds.get(position).getFeed_id()));
        bundle.putInt(ConstantUtils.INTENT_FOR_FEED_TYPE, Integer.valueOf(barFeeds.get(position).getFeed_type()));
        reportDialog = new ReportDialog();
        reportDialog.setArguments(bundle);
        reportDialog.show(getFragmentManager(), ConstantUtils.REPORT_DIALOG);
    }

    //To check location services of user device.
    private void checkLocationService() {

        // Builds a fresh client on each tap of the directions icon, after disconnecting the one an
        // earlier tap built. onStop disconnects it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        googleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();

        // connect returns at once. The rest of this method does not wait for onConnected, which is
        // empty.
        googleApiClient.connect();

        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // High accuracy, an interval of 30 seconds and at most one update every 5 seconds. The
        // same request is used for the settings check and for the fallback updates in
        // getCurrentLocation.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // always show the location settings dialog
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // SUCCESS goes straight to the current location. RESOLUTION_REQUIRED shows the
                // system dialog, whose answer comes back as REQUEST_CHECK_SETTINGS. Any other
                // status, and a failure to send the dialog, ends the flow without a message.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getCurrentLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(BarDetailsActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //get current location
    private void getCurrentLocation() {
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        // A cached fix opens RouteActivity at once with both positions; with no fix, updates are
        // requested and onLocationChanged opens the route when a fix arrives.
        if (lastLocation == null) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, BarDetailsActivity.this);
        } else {
            // The bar's name and coordinates come from the details response, which has always
            // arrived before the directions icon can be tapped; the user's coordinates come from
            // the fix.
            Intent intentToRoute = new Intent(BarDetailsActivity.this, RouteActivity.class);
            intentToRoute.putExtra(ConstantUtils.BAR_NAME, barName);
            intentToRoute.putExtra(ConstantUtils.BAR_LAT, barLat);
            intentToRoute.putExtra(ConstantUtils.BAR_LONG, barLong);
            intentToRoute.putExtra(ConstantUtils.USER_LAT, lastLocation.getLatitude());
            intentToRoute.putExtra(ConstantUtils.USER_LONG, lastLocation.getLongitude());
            startActivity(intentToRoute);
            overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
        }
    }

    /**
     * No work happens on connect; the settings check is started straight after connect() instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Opens the route screen with the new fix. This method does not remove the update request,
        // so every update delivered starts the route screen again.
        Intent intentToRoute = new Intent(BarDetailsActivity.this, RouteActivity.class);
        intentToRoute.putExtra(ConstantUtils.BAR_NAME, barName);
        intentToRoute.putExtra(ConstantUtils.BAR_LAT, barLat);
        intentToRoute.putExtra(ConstantUtils.BAR_LONG, barLong);
        intentToRoute.putExtra(ConstantUtils.USER_LAT, location.getLatitude());
        intentToRoute.putExtra(ConstantUtils.USER_LONG, location.getLongitude());
        startActivity(intentToRoute);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results by request code; super.onActivityResult is called afterwards for every
        // code.
        switch (requestCode) {
            case PLAY_VIDEO_CODE:
                if (data != null && data.getBooleanExtra(ConstantUtils.INTENT_FOR_COMPLETE_PLAY_VIDEO, false)) {
                    // A completed play returns the row's position; the preview of a recorded clip
                    // passes -1 and removes nothing.
                    int feedPos = data.getIntExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, -1);
                    if (feedPos != -1) {
                        barFeeds.remove(feedPos);
                        showList.remove(feedPos);
                        barNowFeedsRecyclerViewAdapter.notifyItemRemoved(feedPos);
                        // Rows after the removed one are rebound so their positions stay correct;
                        // e.g. removing row 3 of 10 leaves 9 rows and rebinds 6 rows from position
                        // 3.
                        barNowFeedsRecyclerViewAdapter.notifyItemRangeChanged(feedPos, barFeeds.size() - feedPos);
                    }
                }

                break;

            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        // Once the user accepts the settings dialog, the location lookup resumes;
                        // declining ends the flow.
                        getCurrentLocation();
                        break;

                    default:
                        break;
                }
                break;

            case VideoPicker.VIDEO_PICKER_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    //path of the picked video
                    filePath = data.getStringExtra(VideoPicker.EXTRA_VIDEO_PATH);
                    Log.i(TAG, "video path : " + filePath);
                    try {
                        if (filePath != null) {
                            // Reads the clip's duration in milliseconds. If MediaPlayer.create
                            // returns null, the exception lands in the catch below and the form
                            // stays unchanged.
                            MediaPlayer mp = MediaPlayer.create(BarDetailsActivity.this, Uri.parse(filePath));
                            int duration = mp.getDuration();
                            mp.release();
                            // Integer seconds: up to 10,999 ms gives 10 and is accepted, while
                            // 11,000 ms gives 11 and shows the limit alert.
                            if (duration / 1000 > 10) {
                                AlertDailog.alertMessageDialog(BarDetailsActivity.this, getResources().getString(R.string.toast_video_limit_length));
                            } else {

                                Bitmap bitmap;
                                bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
                                // The thumbnail is scaled to 80% in each direction, e.g. 512 x 384
                                // becomes 409 x 307.
                                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * 0.8), (int) (bitmap.getHeight() * 0.8), true);
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality value 50 does not affect the
                                // bytes written.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 50, bytes);
                                relativeLiveNoLayout.setVisibility(View.GONE);
                                imgBitMap.setImageBitmap(bitmap);
                                relativeLiveYesLayout.setVisibility(View.VISIBLE);
                                // A valid clip wires the preview and the post button, neither of
                                // which setOnClickListenerThis covers.
                                relativeLiveYesLayout.setOnClickListener(BarDetailsActivity.this);
                                txtViewPlayVidLarge.setVisibility(View.GONE);
                                postVideoHolder.setVisibility(View.VISIBLE);
                                takeVideoHolder.setVisibility(View.VISIBLE);
                                txtPostVideo.setBackgroundResource(R.drawable.selected_post_video_btn);
                                txtPostVideo.setTextColor(ContextCompat.getColor(BarDetailsActivity.this, R.color.colorWhite));
                                txtPostVideo.setOnClickListener(BarDetailsActivity.this);
                                // The thumbnail is saved through MediaStore and its file path kept
                                // in imagePath, which posting needs. If saving fails, imagePath
                                // keeps its earlier value; if the path lookup fails, it becomes
                                // null.
                                Uri tempUri = getImageUri(bitmap);
                                if (tempUri != null) {
                                    imagePath = getRealPathFromURI(tempUri);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * File path of the video thumbnail; set in onActivityResult and read by the post-video tap.
     */
    String imagePath;

    @Override
    protected void onStart() {
        // The Flurry analytics session opens in onStart and ends in onStop, so it spans the time
        // the screen is visible.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        // Disconnects whichever client the last directions tap built.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    public Uri getImageUri(Bitmap bitmap) {
        Uri outUri = null;
        try {
            // insertImage stores the bitmap in the shared image collection with the title ".Title"
            // and returns its content URI as a string, or null on failure; parsing null throws,
            // the catch runs and null is returned.
            String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap, ".Title", null);
            Log.i("GetImageUri", Uri.parse(path).toString());
            outUri = Uri.parse(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outUri;
    }
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        try {
            // Queries the content URI and reads the DATA column of the first row, which holds the
            // file path. A null cursor or a missing column ends in the catch, and null is
            // returned.
            Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            Log.i("getRealPathFromURI", cursor.getString(idx));
            path = cursor.getString(idx);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }
}
