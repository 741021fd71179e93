/*
 * Supplies RecyclerView rows for offers, each with a heading, a details text and an image. On
 * every bind, each of the three views is shown only when its value is non-null and non-empty.
 * Otherwise it is set to GONE, so empty parts take no space in the row. The image is fetched by
 * URL through the Volley ImageLoader held by the BarNowAppController singleton. The same
 * placeholder drawable is used while loading and on error.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.model.Offers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class OffersRecyclerViewAdapter extends RecyclerView.Adapter<OffersRecyclerViewAdapter.MyViewHolder> {


    private Context context;
    private ArrayList<Offers> offers;

    public OffersRecyclerViewAdapter(Context context, ArrayList<Offers> offers) {
        this.context = context;
        this.offers = offers;
    }

    @Override
    public OffersRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_list_offers, parent, false);

        OffersRecyclerViewAdapter.MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(OffersRecyclerViewAdapter.MyViewHolder holder, int position) {
        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // previous offer's heading would stay on screen.
        if (offers.get(position).getOffer_heading() != null && !offers.get(position).getOffer_heading().isEmpty()) {
            holder.offersName.setText(offers.get(position).getOffer_heading());
            holder.offersName.setVisibility(View.VISIBLE);
        }else{
            holder.offersName.setVisibility(View.GONE);
        }

        if (offers.get(position).getOffer_details() != null && !offers.get(position).getOffer_details().isEmpty()) {
            holder.offersDesc.setText(offers.get(position).getOffer_details());
            holder.offersDesc.setVisibility(View.VISIBLE);
        }else{
            holder.offersDesc.setVisibility(View.GONE);
        }

        if (offers.get(position).getOffer_image_url() != null && !offers.get(position).getOffer_image_url().isEmpty()) {
            // Visibility is restored before loading, because a recycled holder may have been
            // hidden by an earlier offer that had no image.
            holder.offersImage.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = BarNowAppController.getInstance().getImageLoader();
            // getImageListener puts the placeholder in first, then the bitmap when the response
            // arrives; both the default and the error image are offer_feed_placeholder.
            imageLoader.get(offers.get(position).getOffer_image_url(), ImageLoader.getImageListener(holder.offersImage,
                    R.drawable.offer_feed_placeholder, R.drawable.offer_feed_placeholder));

            // to check the cache data we will retrieve from request queue of volley

            Cache cache = BarNowAppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(offers.get(position).getOffer_image_url());
            if (entry != null) {
                try {
                    new String(entry.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }else{
            holder.offersImage.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Static, so it keeps no reference to the adapter; its private fields can still be read from
     * onBindViewHolder because it is a nested class.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView offersName, offersDesc;
        private ImageView offersImage;

        public MyViewHolder(View itemView) {
            super(itemView);

            offersName = (TextView) itemView.findViewById(R.id.offers_name);
            offersDesc = (TextView) itemView.findViewById(R.id.offers_desc);
            offersImage = (ImageView) itemView.findViewById(R.id.offers_image);

        }
    }
}
