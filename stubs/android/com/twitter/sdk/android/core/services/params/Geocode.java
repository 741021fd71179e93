/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which is not served and whose API can not be
 * reached: a small working replacement. Guest login succeeds; the search service asks the backend
 * replacement's tweet search (BASE_URL + "search/tweets"); TweetView shows a tweet's author and text.
 */
package com.twitter.sdk.android.core.services.params;

public class Geocode {
}
