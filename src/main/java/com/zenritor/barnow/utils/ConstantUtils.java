/*
 * Gathers the string constants the app shares: the server root and endpoint paths, form parameter
 * names, auth_type values, the preference file and its keys, and intent extra keys. Every field is
 * final except BASE_URL, so the root can be changed at run time, as BarDetailsTest does with a
 * path the backend refuses. Some groups reuse the same text in different stores, such as
 * "user_name" as both a form key and a preference key; a clash only matters inside one store.
 */
package com.zenritor.barnow.utils;

/**
 * Keys, values and server paths shared by the whole app.
 */
public class ConstantUtils {

    /**
     * Server root, ending in a three-character segment and "/" (the terms page is reached by
     * cutting those three characters off). Set by the system property "barnow.base.url"; the
     * default is the backend on this machine.
     */
    public static String BASE_URL = System.getProperty("barnow.base.url", "http://127.0.0.1:8080/api/v1/");
    /**
     * Bare path with no host and no leading slash; it becomes a link only once joined to a root.
     */
    public static final String TERMS_WEB_URL = "terms";

    public static final String FLURRY_API_KEY = "BARNOW_FLURRY_KEY";
    public static final String TEST_FAIRY_KEY = "BARNOW_TESTFAIRY_KEY";

    // auth_type values sent to the server
    public static final String EMAIL = "Email";
    /**
     * Sent as the auth_type value exactly as written, capital letter included.
     */
    public static final String FACEBOOK = "Facebook";

    /**
     * These three keys sit outside the labelled groups, and their values do not say whether they
     * go to preferences, extras or requests, so find their uses before changing them.
     */
    public static final String IS_URL = "is_url";
    public static final String VERIFY_NUMBER = "verify_number";
    public static final String REPORT_DIALOG = "report_dialog";

    // endpoint paths, appended to BASE_URL
    public static final String LOGIN_URL = "login";
    /**
     * None of these paths starts with a slash, because BASE_URL already ends in one; appending
     * gives, for example, the default root followed directly by register.
     */
    public static final String REGISTRATION_URL = "register";
    public static final String FORGET_PASS_URL = "forgot_password";
    public static final String RESEND_CODE_URL = "resend_code";
    public static final String VERIFY_CODE_URL = "verify_code";
    public static final String UPDATE_VERIFIED_NUMBER_URL = "update_verified_number";
    public static final String GET_USER_PROFILE_URL = "get_profile";
    public static final String UPDATE_PROFILE_URL = "update_profile";
    public static final String UPLOAD_PHOTO_URL = "upload_photo";
    public static final String POST_VIDEO_URL = "post_video";
    public static final String FAV_BAR_URL = "get_favourite_bars";
    public static final String USER_FEEDS_URL = "get_user_feeds";
    public static final String UPDATE_PREFERENCES_URL = "update_preferences";
    public static final String GET_BAR_TYPE_URL = "get_bar_types";
    public static final String GET_FOLLOWING_URL = "get_following";
    public static final String POST_ADDRESS_BOOK_URL = "post_address_book";
    public static final String GET_FOLLOWERS_URL = "get_followers";
    public static final String SEND_FOLLOW_REQUEST_URL = "send_follow_request";
    public static final String CONFIRM_FOLLOW_REQUEST_URL = "confirm_follow_request";
    /**
     * The value is plain "unfollow", so match server routes by the value, not by the constant's
     * name.
     */
    public static final String UNFOLLOW_REQUEST_URL = "unfollow";
    public static final String GET_FLAG_TYPE_URL = "get_flag_types";
    public static final String FLAG_FEED_URL = "flag_feed";

    // request parameter names
    public static final String USER_EMAIL_PHONE = "user_email_phone";
    /**
     * Parameter names become keys of a HashMap<String, String>, so each name appears once per
     * request and every value, numbers included, travels as text.
     */
    public static final String PASSWORD = "password";
    public static final String AUTH_TYPE = "auth_type";
    public static final String USER_NAME = "user_name";
    public static final String USER_EMAIL = "user_email";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String AGE = "age";
    public static final String GENDER = "gender";
    public static final String PREFERRED_BAR_TYPE = "preferred_bar_type";
    public static final String COUNTRY_CODE = "country_code";
    public static final String USER_PHONE = "user_phone";
    public static final String VERIFICATION_CODE = "verification_code";
    public static final String FEED_ID = "feed_id";
    public static final String FEED_TYPE = "feed_type";
    public static final String FLAG_TYPE_ID = "flag_type_id";
    public static final String FOLLOW_ID = "follow_id";
    /**
     * Same text as USER_NAME; putting both into one parameter map keeps only whichever value was
     * put last.
     */
    public static final String UPDATE_NAME = "user_name";
    /**
     * Equal to AGE, with the same one-key-per-map effect.
     */
    public static final String UPDATE_AGE = "age";
    /**
     * Equal to GENDER in the same way.
     */
    public static final String UPDATE_GENDER = "gender";
    /**
     * Latitude and longitude travel as strings under these two keys.
     */
    public static final String CURRENT_LATITUDE = "current_latitude";
    public static final String CURRENT_LONGITUDE = "current_longitude";
    public static final String PAGE_NO = "page_no";
    public static final String TIME_ZONE = "time_zone";
    public static final String PRIVATE_MODE = "private_mode";
    public static final String CURRENT_CITY = "current_city";
    public static final String CURRENT_STATE = "current_state";

    // shared preferences: file and keys
    public static final String PREF = "barnow_pref";
    /**
     * Boolean flag; AppTest.signIn sets it to true together with the token, name and gender to
     * stand for a finished login.
     */
    public static final String IS_LOGIN = "is_login";
    public static final String ONCE_IN_A_DAY_FOR_BAR_TYPE = "once_in_a_day_for_bar_type";
    public static final String ONCE_IN_A_DAY_FOR_FLAG_TYPE = "once_in_a_day_for_flag_type";
    public static final String DATE_TODAY = "date_today";
    /**
     * Holds the server-issued token; AppTest.signIn writes a fresh one from the backend here to
     * sign a user in without the login screen.
     */
    public static final String USER_AUTH_TOKEN_SH = "user_auth_token";
    /**
     * Same text as the USER_NAME form key, but it is read from preferences, so the two never meet.
     */
    public static final String USER_NAME_SH = "user_name";
    public static final String USER_PHOTO_URL_SH = "user_photo_url";
    public static final String USER_EMAIL_SH = "user_email";
    public static final String USER_COUNTRY_CODE_SH = "user_country_code";
    public static final String USER_PHONE_SH = "user_phone";
    public static final String USER_CITY_SH = "user_city";
    public static final String USER_STATE_SH = "user_state";
    public static final String USER_AGE_SH = "user_age";
    public static final String USER_GENDER_SH = "user_gender";
    public static final String USER_BARS_TYPE_SH = "user_bars_type";
    public static final String USER_FOLLOWING_COUNT_SH = "user_following_count";
    public static final String USER_FOLLOWERS_COUNT_SH = "user_followers_count";
    /**
     * Preference counterpart of the PRIVATE_MODE request key; the texts differ, so one cannot be
     * read under the other.
     */
    public static final String USER_PRIVATE_SH = "user_private";
    public static final String USER_VERIFIED_FLAG_SH = "user_verified_flag";

    // intent and bundle extras
    public static final String INTENT_FOR_DATE_TODAY = "intent_for_date_today";
    public static final String INTENT_FOR_REGISTER_BUNDLE = "intent_for_register_bundle";
    public static final String INTENT_FOR_FULLNAME = "intent_for_fullname";
    public static final String INTENT_FOR_EMAIL_ADDRESS = "intent_for_email_address";
    public static final String INTENT_FOR_PASSWORD = "intent_for_password";
    public static final String INTENT_FOR_AUTH_TYPE = "intent_for_auth_type";
    public static final String INTENT_FOR_PROFILE_PIC = "intent_for_profile_pic";
    public static final String INTENT_FOR_REGISTER_NAME = "intent_for_register_name";
    public static final String INTENT_FOR_REGISTER_EMAIL = "intent_for_register_email";
    public static final String INTENT_FOR_REGISTER_PASS = "intent_for_register_pass";
    public static final String INTENT_FOR_REGISTER_PROFILE = "intent_for_register_profile";
    public static final String INTENT_FOR_PHONE_NUMBER = "intent_for_phone_number";
    public static final String INTENT_FOR_PHOTO_PATH = "intent_for_photo_path";
    public static final String INTENT_FOR_AGE = "intent_for_age";
    public static final String INTENT_FOR_CITY = "intent_for_city";
    public static final String INTENT_FOR_STATE_CODE = "intent_for_state_code";
    public static final String INTENT_FOR_STATE_CODE_MATCH = "intent_for_state_code_match";
    public static final String INTENT_FOR_BARS_ID = "intent_for_bars_id";
    public static final String INTENT_FOR_BARS_TYPE = "intent_for_bars_type";
    public static final String INTENT_FOR_WEBVIEW_LINK = "intent_for_webview_link";
    public static final String INTENT_FOR_WEBVIEW_TITLE = "intent_for_webview_title";
    public static final String INTENT_FOR_WEBVIEW_TYPE = "intent_for_webview_type";
    public static final String INTENT_FOR_PLAY_VIDEO = "intent_for_play_video";
    public static final String INTENT_FOR_VIDEO_FEED_ID = "intent_for_video_feed_id";
    public static final String INTENT_FOR_VIDEO_FEED_TYPE = "intent_for_video_feed_type";
    public static final String INTENT_FOR_FEED_LIST_POSITION = "intent_for_feed_list_position";
    public static final String INTENT_FOR_COMPLETE_PLAY_VIDEO = "intent_for_complete_play_video";
    public static final String INTENT_FOR_FEED_ID = "intent_for_feed_id";
    public static final String INTENT_FOR_FEED_TYPE = "intent_for_feed_type";
    public static final String INTENT_FOR_IS_PREF = "intent_for_is_pref";
    /**
     * Has no _for_ infix: BarDetailsActivity takes the bar id under this key and puts it back in
     * its result on back press, as BarDetailsTest checks.
     */
    public static final String INTENT_BAR_ID = "intent_bar_id";
    public static final String INTENT_FOR_BAR_NAME = "intent_for_bar_name";
    /**
     * Position in the favourites list; it is given when the details screen is opened from that
     * list and returned in the screen's result alongside INTENT_UNFAV_DONE.
     */
    public static final String INTENT_FOR_FAV_BAR_POS = "intent_for_fav_bar_pos";
    /**
     * Boolean extras naming the screen that opened the bar details.
     */
    public static final String INTENT_FROM_MAP = "intent_from_map";
    public static final String INTENT_FROM_FAV_BAR = "intent_from_fav_bar";
    /**
     * True in the details screen's result when the bar was removed from favourites.
     */
    public static final String INTENT_UNFAV_DONE = "intent_unfav_done";
    public static final String INTENT_REVIEW_SUCCESS = "intent_review_success";
    /**
     * Extras for the route screen, without any prefix: the bar's name and position, then the
     * user's position.
     */
    public static final String BAR_NAME = "bar_name";
    public static final String BAR_LAT = "bar_lat";
    public static final String BAR_LONG = "bar_long";
    /**
     * Read as doubles; BarDetailsTest reads USER_LAT that way from the route intent.
     */
    public static final String USER_LAT = "user_lat";
    public static final String USER_LONG = "user_long";
}
