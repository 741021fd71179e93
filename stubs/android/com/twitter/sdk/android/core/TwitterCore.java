/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which is not served and whose API can not be
 * reached: a small working replacement. Guest login succeeds; the search service asks the backend
 * replacement's tweet search (BASE_URL + "search/tweets"); TweetView shows a tweet's author and text.
 */
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

public class TwitterCore {
    private static TwitterCore instance;

    public static synchronized TwitterCore getInstance() {
        if (instance == null) instance = new TwitterCore();
        return instance;
    }

    public void logInGuest(final Callback<AppSession> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success(new Result<AppSession>(new AppSession()));
            }
        });
    }

    public TwitterApiClient getApiClient(Session session) {
        return new TwitterApiClient();
    }
}
