/*
 * Supplies RecyclerView rows for new followers, using the same row layout as FollwingAdapter. Each
 * bind sets the follower's name. It then loads the photo through UrlImageLoader or falls back to a
 * placeholder. It also wires the confirm text so that a tap reports the view and row position to
 * the OnListSpecificItemClickListener. That listener has to be set through its setter before any
 * confirm tap, because the click handler calls the field directly.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnListSpecificItemClickListener;
import com.zenritor.barnow.model.FollowersModel;
import com.zenritor.barnow.utils.UrlImageLoader;

import java.util.ArrayList;

public class NewFollowerAdapter extends RecyclerView.Adapter<NewFollowerAdapter.MyViewHolder> {

    private Context context;
    /**
     * Read when a confirm tap happens, not when the row is bound.
     */
    private OnListSpecificItemClickListener onListSpecificItemClickListener;
    private ArrayList<FollowersModel> newFollowerList;

    public OnListSpecificItemClickListener getOnListSpecificItemClickListener() {
        return onListSpecificItemClickListener;
    }

    public void setOnListSpecificItemClickListener(OnListSpecificItemClickListener onListSpecificItemClickListener) {
        this.onListSpecificItemClickListener = onListSpecificItemClickListener;
    }

    public NewFollowerAdapter(Context context, ArrayList<FollowersModel> newFollowerList) {
        this.context = context;
        this.newFollowerList = newFollowerList;
    }

    @Override
    public NewFollowerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_following_follower, parent, false);
        return new NewFollowerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewFollowerAdapter.MyViewHolder holder, final int position) {
        holder.followerUserName.setText(newFollowerList.get(position).getFollowers_name());
        // Each bind replaces the previous click listener, so a recycled holder reports the
        // position it was last bound to.
        holder.confirmTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onListSpecificItemClickListener.onSpecificItemClick(v, position);
            }
        });

        // An image load starts only for a non-null URL that is not blank after trimming.
        // profile_placeholder_small is the loader's placeholder, and shows when there is no URL.
        if(newFollowerList.get(position).getPhoto_url() != null && !newFollowerList.get(position).getPhoto_url().trim().isEmpty()){
            UrlImageLoader.loadImage(holder.followerUserImg, newFollowerList.get(position).getPhoto_url(), R.drawable.profile_placeholder_small);
        } else {
            // Setting the placeholder here also replaces any photo left in a recycled holder.
            holder.followerUserImg.setImageResource(R.drawable.profile_placeholder_small);
        }
    }

    @Override
    public int getItemCount() {
        return newFollowerList.size();
    }

    /**
     * Views are looked up once when the holder is created; confirmTxt is the tap target wired in
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView followerUserName, confirmTxt;
        public ImageView followerUserImg;

        public MyViewHolder(View view) {
            super(view);
            followerUserName = (TextView) view.findViewById(R.id.follow_user_name);
            confirmTxt = (TextView) view.findViewById(R.id.confirm_txt);
            followerUserImg = (ImageView) view.findViewById(R.id.follow_img);

        }
    }
}
