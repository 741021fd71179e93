/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which is not served and whose API can not be
 * reached: a small working replacement. Guest login succeeds; the search service asks the backend
 * replacement's tweet search (BASE_URL + "search/tweets"); TweetView shows a tweet's author and text. The search runs on a background thread and answers on the main thread.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Search;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.params.Geocode;
import com.zenritor.barnow.utils.ConstantUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchService {

    /**
     * Only q and maxId are used; geocode, lang, locale, resultType, count, until, sinceId and
     * includeEntities are ignored, whereas Twitter Kit sends them to the search API as query
     * parameters.
     */
    public void tweets(final String q, Geocode geocode, String lang, String locale, String resultType, Integer count,
                       String until, Long sinceId, final Long maxId, Boolean includeEntities, final Callback<Search> cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Search search = search(q, maxId);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.success(new Result<Search>(search));
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.failure(new TwitterException("search failed", e));
                        }
                    });
                }
            }
        }).start();
    }

    private static Search search(String q, Long maxId) throws Exception {
        String url = ConstantUtils.BASE_URL + "search/tweets?q=" + URLEncoder.encode(q == null ? "" : q, "UTF-8")
                + (maxId != null && maxId > 0 ? "&max_id=" + maxId : "");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A non-200 status, like any network or JSON error, reaches the callback only as a
        // TwitterException with the message "search failed". Twitter Kit instead reports an API
        // error that carries the status and error code.
        if (connection.getResponseCode() != 200) throw new TwitterException("HTTP " + connection.getResponseCode());
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
        in.close();
        JSONArray statuses = new JSONObject(body.toString("UTF-8")).getJSONArray("statuses");
        List<Tweet> tweets = new ArrayList<Tweet>();
        for (int i = 0; i < statuses.length(); i++) {
            JSONObject status = statuses.getJSONObject(i);
            JSONObject user = status.getJSONObject("user");
            tweets.add(new Tweet(status.getLong("id"), status.getString("text"),
                    new User(user.getString("name"), user.getString("screen_name"))));
        }
        return new Search(tweets);
    }
}
