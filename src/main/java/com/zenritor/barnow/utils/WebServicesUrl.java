/*
 * Holds the path names of the bar endpoints and returns each one joined to ConstantUtils.BASE_URL;
 * for example, getBarsListUrl gives BASE_URL followed by "get_bars". The paths are private, so
 * these getters are how other classes reach them, and the bar request methods in WebServices take
 * the results as their URL argument.
 */
package com.zenritor.barnow.utils;

public class WebServicesUrl {
	
	/**
	 * Paths are appended with no separator, so any slash between base and path has to come from
	 * BASE_URL.
	 */
	private static String GET_BAR_DETAILS = "get_bar_details";
	private static String POST_BAR_REVIEWS = "post_bar_review";
	private static String ADD_BAR_TO_FAV = "add_bar_to_favorite";
	private static String REMOVE_BAR_FROM_FAV = "remove_bar_from_favorite";
	private static String CHECKINS_INTO_BAR = "post_bar_checkin";
	private static String GET_BARS_LIST ="get_bars";
	private static String POST_TINY_VIDEO = "post_tiny_video";
	private static String GET_BAR_FEEDS = "get_bar_feeds";

	public static String getBarDetailsUrl(){
		String getBarDetails =ConstantUtils.BASE_URL+GET_BAR_DETAILS;
		return getBarDetails;
	}
	
	public static String postReviewsUrl(){
		String postReviews =ConstantUtils.BASE_URL+POST_BAR_REVIEWS;
		return postReviews;
	}
	
	public static String addBarToFavUrl(){
		String addBarToFav =ConstantUtils.BASE_URL+ADD_BAR_TO_FAV;
		return addBarToFav;
	}
	
	public static String removeBarFromFavUrl(){
		String removeBarFromFav =ConstantUtils.BASE_URL+REMOVE_BAR_FROM_FAV;
		return removeBarFromFav;
	}

	public static String checkinsIntoBarUrl(){
		String checkinsIntoBar =ConstantUtils.BASE_URL+CHECKINS_INTO_BAR;
		return checkinsIntoBar;
	}
	public static String getBarsListUrl(){
		String barsList =ConstantUtils.BASE_URL+GET_BARS_LIST;
		return barsList;
	}
	
	public static String postTinyVideoUrl(){
		String postTinyVideo = ConstantUtils.BASE_URL+POST_TINY_VIDEO;
		return postTinyVideo;
	}
	
	
	public static String getBarFeedsUrl(){
		String barsFeeds = ConstantUtils.BASE_URL+GET_BAR_FEEDS;
		return barsFeeds;
	}
}
