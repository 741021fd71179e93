/*
 * Shows a RecyclerView list of followers, one list_item_following_follower row per FollowersModel,
 * with only the follower's name filled in. Each bind sets the name from the model at that position
 * and hides the row's confirm text with GONE, so the text takes no layout space. The list passed
 * to the constructor is used directly, and its size is the item count.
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
import com.zenritor.barnow.model.FollowersModel;

import java.util.ArrayList;

public class CurrentFollowerAdapter extends RecyclerView.Adapter<CurrentFollowerAdapter.MyViewHolder> {


    //Initialize all view objects
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView followerUserName;
        public TextView confirmTxt;
        public ImageView followerUserImg;

        public MyViewHolder(View view) {
            super(view);
            followerUserName = (TextView) view.findViewById(R.id.follow_user_name);
            confirmTxt = (TextView) view.findViewById(R.id.confirm_txt);
            followerUserImg = (ImageView)view.findViewById(R.id.follow_img);

        }
    }

    /**
     * Held by reference; items must not be removed without notifying the adapter, since
     * onBindViewHolder indexes it by position.
     */
    private ArrayList<FollowersModel> currentFollwerList;
    private Context context;


    //Data sent from Activity class constructor
    public CurrentFollowerAdapter(Context context, ArrayList<FollowersModel> currentFollwerList) {
        this.context = context;
        this.currentFollwerList = currentFollwerList;
    }

    @Override
    public CurrentFollowerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //define particular view from xml we have made
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_following_follower, parent, false);
        return new CurrentFollowerAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CurrentFollowerAdapter.MyViewHolder holder, final int position) {
        //setup data to text view
         holder.followerUserName.setText(currentFollwerList.get(position).getFollowers_name());
        // Hidden on every bind rather than once because holders are reused, and nothing in this
        // adapter ever shows it.
        holder.confirmTxt.setVisibility(View.GONE);

    }


    @Override
    public int getItemCount() {
        //define how much data we want to show
        return currentFollwerList.size();
    }


}
