/*
 * Supplies RecyclerView rows for a list of followed users. It inflates the shared
 * following/follower row layout and shows only each entry's name. The confirm control in that
 * layout is hidden for every row, and no click handling or image loading is done here.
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
import com.zenritor.barnow.model.FollowingModel;

import java.util.ArrayList;

public class FollwingAdapter extends RecyclerView.Adapter<FollwingAdapter.MyViewHolder> {

    private Context context;

    private ArrayList<FollowingModel> followingList;

    /**
     * Finds the three row views once per inflated item, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView followingUserName, confirmTxt;
        public ImageView followingUserImg;

        public MyViewHolder(View view) {
            super(view);
            followingUserName = (TextView) view.findViewById(R.id.follow_user_name);
            confirmTxt = (TextView) view.findViewById(R.id.confirm_txt);
            followingUserImg = (ImageView) view.findViewById(R.id.follow_img);
        }
    }


    public FollwingAdapter(Context context, ArrayList<FollowingModel> followingList) {
        this.context = context;
        this.followingList = followingList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_following_follower, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.followingUserName.setText(followingList.get(position).getFollowing_name());
        // NewFollowerAdapter uses the same layout and wires this control for its confirm tap; here
        // it is hidden on every bind.
        holder.confirmTxt.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return followingList.size();
    }
}
