/*
 * Stand-in for Twitter Kit (com.twitter.sdk.android), which is not served and whose API can not be
 * reached: a small working replacement. Guest login succeeds; the search service asks the backend
 * replacement's tweet search (BASE_URL + "search/tweets"); TweetView shows a tweet's author and text.
 */
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

public class TweetView extends LinearLayout {

    public TweetView(Context context, Tweet tweet) {
        super(context);
        setOrientation(VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        TextView author = new TextView(context);
        author.setTypeface(Typeface.DEFAULT_BOLD);
        author.setText(tweet.user.name + "  @" + tweet.user.screenName);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(author);
        addView(text);
    }
}
