/*
 * Builds endpoint URLs by joining ConstantUtils.BASE_URL with a path constant, and sends requests
 * to them through HttpURLConnectionUtil, handing back its Response unchanged. Most request methods
 * pack their arguments into a HashMap of form fields and post it form-encoded;
 * getPostAddressResponse posts a ready JSON string instead, and the get...Response methods issue
 * GETs. Callers take a URL from a getter here or in WebServicesUrl and pass it to the matching
 * request method together with the user's auth key, or null where none is sent.
 */
package com.zenritor.barnow.utils;

import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.CurrentDetails;
import com.zenritor.barnow.model.PostFeedsData;
import com.zenritor.barnow.model.PostRegisterModel;
import com.zenritor.barnow.model.PostReviews;
import com.zenritor.barnow.model.PostUpdateProfileModel;
import com.zenritor.barnow.model.ReportFlagModel;
import com.zenritor.barnow.model.UpdatePreferenceModel;

import java.util.HashMap;

public class WebServices {
	/**
	 * Passed only by getPostAddressResponse, whose body is JSON text rather than form fields.
	 */
	private static final String CONTENT_TYPE_FOR_JSON = "application/json";

	/**
	 * Passed by every other request here, including the GET calls.
	 */
	private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";

	/**
	 * Each URL getter is a plain concatenation with no separator added, so BASE_URL plus a path
	 * constant must already form a complete URL.
	 */
	public static String getUserProfileUrl() {

		String getProfileUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.GET_USER_PROFILE_URL;
		return getProfileUrl;
	}

	public static String getUpdateProfileUrl() {
		String updateProfilrUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.UPDATE_PROFILE_URL;
		return updateProfilrUrl;
	}

	public static String getUpdateVerifyNumberUrl() {
		String getUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.UPDATE_VERIFIED_NUMBER_URL;
		return getUrl;
	}

	public static String getUploadVideoUrl() {
		String videoUrl = ConstantUtils.BASE_URL + ConstantUtils.POST_VIDEO_URL;
		return videoUrl;
	}

	public static String getUploadProfileURl() {
		String photoUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.UPLOAD_PHOTO_URL;
		return photoUrl;
	}

	public static String getFavBarUrl() {
		String getFavBarUrl = ConstantUtils.BASE_URL + ConstantUtils.FAV_BAR_URL;
		return getFavBarUrl;
	}

	public static String getUserFeedsUrl() {
		String userFeedsUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.USER_FEEDS_URL;
		return userFeedsUrl;
	}

	public static String getUpdatePreferencesUrl() {
		String updatePreferencesUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.UPDATE_PREFERENCES_URL;
		return updatePreferencesUrl;
	}

	public static String getBarTypeUrl() {
		String barTypeUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.GET_BAR_TYPE_URL;
		return barTypeUrl;
	}

	public static String getFollowingUrl() {
		String getFollowingUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.GET_FOLLOWING_URL;
		return getFollowingUrl;
	}

	public static String getPostAddressUrl() {
		String postAddressBookUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.POST_ADDRESS_BOOK_URL;
		return postAddressBookUrl;
	}

	public static String getForgetPassUrl() {
		String forgetPasswordUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.FORGET_PASS_URL;
		return forgetPasswordUrl;
	}

	public static String getFollowersUrl() {
		String followersUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.GET_FOLLOWERS_URL;
		return followersUrl;
	}

	public static String getSendFollowRequestUrl() {
		String sendfollowrequest = ConstantUtils.BASE_URL
				+ ConstantUtils.SEND_FOLLOW_REQUEST_URL;
		return sendfollowrequest;
	}

	public static String getConfirmFollowRequestUrl() {
		String followRequestUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.CONFIRM_FOLLOW_REQUEST_URL;
		return followRequestUrl;
	}

	public static String getUnFollowRequestUrl() {
		String followRequestUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.UNFOLLOW_REQUEST_URL;
		return followRequestUrl;
	}

	public static String getFlagTypeUrl() {
		String flagtypeUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.GET_FLAG_TYPE_URL;
		return flagtypeUrl;
	}

	public static String getReportFlagFeedUrl() {
		String flagFeedUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.FLAG_FEED_URL;
		return flagFeedUrl;
	}

	public static String getResendCodeUrl() {
		String resendCodeUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.RESEND_CODE_URL;
		return resendCodeUrl;
	}

	public static String getVerifyCodeUrl() {
		String verifyCodeUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.VERIFY_CODE_URL;
		return verifyCodeUrl;
	}

	public static String getUserSignInUrl() {
		String loginUrl = ConstantUtils.BASE_URL + ConstantUtils.LOGIN_URL;
		return loginUrl;
	}

	public static String getRegistrationUrl() {
		String registerUrl = ConstantUtils.BASE_URL
				+ ConstantUtils.REGISTRATION_URL;
		return registerUrl;
	}

	/**
	 * Sends the auth key with a null field map, so the request carries no form fields of its own.
	 */
	public static Response responseByResendCode(String url, String authKey) {
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				null);
		return response;
	}

	/**
	 * Posts two fields, the country code and the phone number, under the user's auth key.
	 */
	public static Response responseByUpdateVerifiedNumber(String url,
			String authKey, String countryCode, String userPhone) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.COUNTRY_CODE, countryCode);
		typesParams.put(ConstantUtils.USER_PHONE, userPhone);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * Passes null for the auth key; the user is identified only by the email or phone, password
	 * and auth type fields.
	 */
	public static Response responseByLogin(String url, String emailPhone,
			String password, String authType) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.USER_EMAIL_PHONE, emailPhone);
		typesParams.put(ConstantUtils.PASSWORD, password);
		typesParams.put(ConstantUtils.AUTH_TYPE, authType);
		Response response = HttpURLConnectionUtil.post(url, null, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * Copies nine model fields into the form; a getter that returns null is stored as a null map
	 * value and handed on as is.
	 */
	public static Response responseByRegistration(String url,
			PostRegisterModel registerModel) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.USER_NAME, registerModel.getUserName());
		typesParams.put(ConstantUtils.USER_EMAIL, registerModel.getUser_email());
		typesParams.put(ConstantUtils.PASSWORD, registerModel.getPassword());
		typesParams.put(ConstantUtils.AUTH_TYPE, registerModel.getAuth_type());
		typesParams.put(ConstantUtils.CITY, registerModel.getCity());
		typesParams.put(ConstantUtils.STATE, registerModel.getState());
		typesParams.put(ConstantUtils.AGE, registerModel.getAge());
		typesParams.put(ConstantUtils.GENDER, registerModel.getGender());
		typesParams.put(ConstantUtils.PREFERRED_BAR_TYPE,
				registerModel.getPreferred_bar_type());
		Response response = HttpURLConnectionUtil.post(url, null, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * Same USER_EMAIL field as responseByForgotPass, but posted with null for the auth key instead
	 * of one supplied by the caller.
	 */
	public static Response responseByForgorPass(String url, String forgetEmail) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.USER_EMAIL, forgetEmail);
		Response response = HttpURLConnectionUtil.post(url, null, CONTENT_TYPE,
				typesParams);
		return response;
	}

	public static Response responseByVerifyCode(String url, String authKey,
			String verifyCode) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.VERIFICATION_CODE, verifyCode);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	public static Response responseByForgotPass(String url, String authKey,
			String userEmail) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.USER_EMAIL, userEmail);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * String.valueOf turns each model value into form text, so a feed id of 42 is sent as "42".
	 */
	public static Response responseByReportFlag(String url, String authKey,
			ReportFlagModel flagModel) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.FEED_ID,
				String.valueOf(flagModel.getFeed_id()));
		typesParams.put(ConstantUtils.FEED_TYPE,
				String.valueOf(flagModel.getFeed_type()));
		typesParams.put(ConstantUtils.FLAG_TYPE_ID,
				String.valueOf(flagModel.getFlag_type_id()));
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * This method and the two follow-request methods below build the same single FOLLOW_ID field
	 * and differ only in the URL the caller passes.
	 */
	public static Response responseByUnFollowRequest(String url,
			String authKey, String followId) {
		HashMap<String, String> typesParam = new HashMap<String, String>();
		typesParam.put(ConstantUtils.FOLLOW_ID, followId);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParam);
		return response;
	}

	public static Response responseByConfirmFollowRequest(String url,
			String authKey, String followId) {
		HashMap<String, String> typesParam = new HashMap<String, String>();
		typesParam.put(ConstantUtils.FOLLOW_ID, followId);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParam);
		return response;
	}

	public static Response responseBySendFollowRequest(String url,
			String authKey, String followId) {
		HashMap<String, String> typesParam = new HashMap<String, String>();
		typesParam.put(ConstantUtils.FOLLOW_ID, followId);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParam);
		return response;
	}

	/**
	 * GET with the user's auth key, as are getFollowingResponse and getUserProfileResponse.
	 */
	public static Response getFollowersResponse(String url, String authKey) {
		Response response = HttpURLConnectionUtil.get(url, authKey, CONTENT_TYPE);
		return response;
	}

	/**
	 * The body is a JSON string the caller has already built; this method only posts it with the
	 * JSON content type.
	 */
	public static Response getPostAddressResponse(String url, String authKey,
			String jsonStringer) {
		Response response = HttpURLConnectionUtil.postForJson(url, authKey,
				CONTENT_TYPE_FOR_JSON, jsonStringer);
		return response;
	}

	public static Response getFollowingResponse(String url, String authKey) {
		Response response = HttpURLConnectionUtil.get(url, authKey, CONTENT_TYPE);
		return response;
	}

	/**
	 * Flag types and bar types are fetched with null for the auth key.
	 */
	public static Response getFlagTypeResponse(String url) {
		Response response = HttpURLConnectionUtil.get(url, null, CONTENT_TYPE);
		return response;
	}

	public static Response getBarTypeResponse(String url) {
		Response response = HttpURLConnectionUtil.get(url, null, CONTENT_TYPE);
		return response;
	}

	public static Response getUserProfileResponse(String url, String authKey) {
		Response response = HttpURLConnectionUtil.get(url, authKey, CONTENT_TYPE);
		return response;
	}

	/**
	 * Posts only name, age and gender from the model.
	 */
	public static Response responseByUpdateProfile(String url, String authKey,
			PostUpdateProfileModel updatedModel) {
		HashMap<String, String> typesParam = new HashMap<String, String>();
		typesParam.put(ConstantUtils.UPDATE_NAME, updatedModel.getUser_name());
		typesParam.put(ConstantUtils.UPDATE_AGE, updatedModel.getAge());
		typesParam.put(ConstantUtils.UPDATE_GENDER, updatedModel.getGender());
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParam);
		return response;
	}

	/**
	 * Latitude and longitude go as strings, exactly as the caller formatted them.
	 */
	public static Response responseByGetFavBarAPI(String url, String authKey,
			String current_latitude, String current_longitude) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.CURRENT_LATITUDE, current_latitude);
		typesParams.put(ConstantUtils.CURRENT_LONGITUDE, current_longitude);
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * The time zone is read from TimeZoneUtil when the request is built, so it is the device's
	 * setting at that moment; if that lookup failed the field value is null.
	 */
	public static Response responseByGetUserFeedsAPI(String url, String authKey,
			String page_no) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.PAGE_NO, page_no);
		typesParams.put(ConstantUtils.TIME_ZONE, TimeZoneUtil.timeZone());
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * Posts four preference fields: private mode, current city, current state and preferred bar
	 * type.
	 */
	public static Response responseByUpdatePreferences(String url,
			String authKey, UpdatePreferenceModel preferenceModel) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put(ConstantUtils.PRIVATE_MODE,
				preferenceModel.getPrivate_mode());
		typesParams.put(ConstantUtils.CURRENT_CITY,
				preferenceModel.getCurrent_city());
		typesParams.put(ConstantUtils.CURRENT_STATE,
				preferenceModel.getCurrent_state());
		typesParams.put(ConstantUtils.PREFERRED_BAR_TYPE,
				preferenceModel.getPreferred_bar_type());
		Response response = HttpURLConnectionUtil.post(url, authKey, CONTENT_TYPE,
				typesParams);
		return response;
	}

	/**
	 * This and the three single-field bar methods below send only a literal "bar_id" key and
	 * differ only by the URL passed, normally one from WebServicesUrl.
	 */
	public static Response getBarDetails(String URL, String accessToken,
			BarId barId) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", barId.getBarId());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	/**
	 * Review text and rating come from the model as strings and are posted under the literal keys
	 * shown.
	 */
	public static Response postReviews(String URL, String accessToken,
			PostReviews postReviews) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", postReviews.getBarId());
		typesParams.put("review", postReviews.getReviews());
		typesParams.put("rating", postReviews.getRatings());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	public static Response addBarToFav(String URL, String accessToken,
			BarId barId) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", barId.getBarId());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	public static Response removeBarFromFav(String URL, String accessToken,
			BarId barId) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", barId.getBarId());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	public static Response checkinsIntoBar(String URL, String accessToken,
			BarId barId) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", barId.getBarId());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	/**
	 * Sends four location fields under literal keys that match the names of the
	 * ConstantUtils-based fields used elsewhere.
	 */
	public static Response getBarsList(String URL, String accessToken,
			CurrentDetails currentDetails) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("current_city",
				currentDetails.getCurrentCity());
		typesParams.put("current_state",
				currentDetails.getCurrentState());
		typesParams.put("current_latitude",
				currentDetails.getCurrentLatitude());
		typesParams.put("current_longitude",
				currentDetails.getCurrentLongitude());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

	/**
	 * Unlike responseByGetUserFeedsAPI, the time zone here comes from the model rather than being
	 * read from TimeZoneUtil.
	 */
	public static Response postFeedsData(String URL, String accessToken,
			PostFeedsData postFeedsData) {
		HashMap<String, String> typesParams = new HashMap<String, String>();
		typesParams.put("bar_id", postFeedsData.getBarId());
		typesParams.put("page_no", postFeedsData.getPageNo());
		typesParams.put("time_zone", postFeedsData.getTimeZone());

		Response response = HttpURLConnectionUtil.post(URL, accessToken,
				CONTENT_TYPE, typesParams);
		return response;
	}

}
