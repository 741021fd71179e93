/*
 * Shows a list of AlsoFollowModel entries as fixed-width cards, each with a name, a photo and a
 * follow button. onCreateViewHolder inflates a card and narrows it to a third of the display
 * width. onBindViewHolder fills the card from the entry at its position and picks the button's
 * wording and colours from the request status. Button clicks go to the listener given through
 * setOnAlsoFollowButtonClickListener, together with the bound position. The adapter keeps the
 * caller's list itself, so the row count and contents follow that list.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAlsoFollowButtonClickListener;
import com.zenritor.barnow.model.AlsoFollowModel;
import com.zenritor.barnow.utils.UrlImageLoader;

import java.util.ArrayList;

public class AlsoFollowAdapter extends RecyclerView.Adapter<AlsoFollowAdapter.MyViewHolder> {
    private Context context;
    /**
     * Null until setOnAlsoFollowButtonClickListener is called; the click handler in
     * onBindViewHolder calls it without checking, so it has to be set before a button can be
     * pressed.
     */
    private OnAlsoFollowButtonClickListener onAlsoFollowButtonClickListener;
    private ArrayList<AlsoFollowModel> alsoFollowList;

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView alsoFollowUserName, alsoFollowBtn;
        public ImageView alsoFollowUserImg;

        public MyViewHolder(View view) {
            super(view);
            alsoFollowUserName = (TextView) view.findViewById(R.id.also_follow_user_name);
            alsoFollowBtn = (TextView) view.findViewById(R.id.also_follow_btn);
            alsoFollowUserImg = (ImageView) view.findViewById(R.id.also_follow_img);
        }
    }

    public AlsoFollowAdapter(Context context, ArrayList<AlsoFollowModel> alsoFollowList) {
        this.context = context;
        this.alsoFollowList = alsoFollowList;
    }

    @Override
    public AlsoFollowAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_horizontal_following, parent, false);
        // Because the view is inflated with its parent but not attached, it already carries layout
        // params from that parent, and those are adjusted here rather than created.
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // each item takes a third of the screen width
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        // For example, a display 1080 pixels wide gives each card 360 pixels; integer division
        // drops any remainder.
        lp.width = width;
        itemView.setLayoutParams(lp);
        return new AlsoFollowAdapter.MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(AlsoFollowAdapter.MyViewHolder holder, final int position) {
        holder.alsoFollowUserName.setText(alsoFollowList.get(position).getFollowing_name());
        // Only a status of exactly -1 gets the follow wording and white text; every other value
        // shows the requested wording and border colour.
        if(alsoFollowList.get(position).getRequest_status() == -1){
            holder.alsoFollowBtn.setText(context.getResources().getString(R.string.follow));
            holder.alsoFollowBtn.setBackgroundResource(R.drawable.follow_btn_bg);
            holder.alsoFollowBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
        }else{
            holder.alsoFollowBtn.setText(context.getResources().getString(R.string.requested));
            holder.alsoFollowBtn.setBackgroundResource(R.drawable.requested_btn_bg);
            holder.alsoFollowBtn.setTextColor(ContextCompat.getColor(context, R.color.follow_btn_border_clr));
        }
        // A new listener is attached on every bind, replacing the one from the row this holder
        // showed before, and it reports the position captured at bind time.
        holder.alsoFollowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnAlsoFollowButtonClickListener().onAlsoFollowButtonClick(v, position);
            }
        });

        // The photo is loaded only for a non-blank URL; a whitespace-only value counts as blank
        // and shows the placeholder.
        if (alsoFollowList.get(position).getPhoto_url() != null &&
                !alsoFollowList.get(position).getPhoto_url().trim().isEmpty()) {
            UrlImageLoader.loadImage(holder.alsoFollowUserImg, alsoFollowList.get(position).getPhoto_url(), R.drawable.profile_placeholder_small);
        } else {
            // Setting the placeholder explicitly keeps a recycled holder from showing the previous
            // row's photo.
            holder.alsoFollowUserImg.setImageResource(R.drawable.profile_placeholder_small);
        }
    }

    @Override
    public int getItemCount() {
        return alsoFollowList.size();
    }

    public OnAlsoFollowButtonClickListener getOnAlsoFollowButtonClickListener() {
        return onAlsoFollowButtonClickListener;
    }

    public void setOnAlsoFollowButtonClickListener(OnAlsoFollowButtonClickListener onAlsoFollowButtonClickListener) {
        this.onAlsoFollowButtonClickListener = onAlsoFollowButtonClickListener;
    }
}
