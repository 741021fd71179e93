/*
 * Supplies RecyclerView rows for a list of Twitter Kit Tweet models. Each row's container layout
 * is inflated once. Every bind creates a fresh TweetView for the tweet at that position and places
 * it inside the row's RelativeLayout as that container's only child.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenritor.barnow.R;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetView;

import java.util.List;

public class SocialFeedsAdapter extends RecyclerView.Adapter<SocialFeedsAdapter.MyViewHolder> {

    private Context context;
    private List<Tweet> tweets;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container for the TweetView; after a bind it holds no other child.
         */
        public RelativeLayout tweetView;

        public MyViewHolder(View view) {
            super(view);

            tweetView = (RelativeLayout)view.findViewById(R.id.feed_tweet);
        }
    }

    public SocialFeedsAdapter(Context context, List<Tweet> tweets) {
        this.context = context;
        this.tweets = tweets;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_tweets_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Built with the adapter's context, not the parent's; since a new view is made for every
        // bind, no TweetView is shared between rows.
        TweetView tweet = new TweetView(context, tweets.get(position));
        // a recycled holder still holds the previously bound tweet
        holder.tweetView.removeAllViews();
        holder.tweetView.addView(tweet);
    }

    @Override
    public int getItemCount() {
        // The row count follows the tweets list passed in, so that list must not be null.
        return tweets.size();
    }

}
