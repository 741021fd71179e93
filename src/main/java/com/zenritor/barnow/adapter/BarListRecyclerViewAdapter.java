/*
 * Binds a list of GetBars entries to bar cards showing name, star rating, review count, opening
 * time, distance and a thumbnail. onBindViewHolder checks each field of the entry at its position,
 * shows the view when the field has text, and hides or resets it otherwise. Distances go through
 * getRoundOffValue, which parses the text as miles, picks a precision by size and appends a unit
 * string, using round for the decimal rounding. The adapter keeps the caller's list, so that
 * list's size is the row count.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.model.GetBars;
import com.zenritor.barnow.utils.UrlImageLoader;

import java.util.ArrayList;

public class BarListRecyclerViewAdapter extends RecyclerView.Adapter<BarListRecyclerViewAdapter.MyViewHolder> {
    private String TAG = BarListRecyclerViewAdapter.class.getName();
    private ArrayList<GetBars> getBars;
    private Context context;


    /// set view holder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView barsNameHeading, txtOpenTime, txtBarDistance, txtReviews;
        private RatingBar barsRatingBar;
        private ImageView imageBars;

        public MyViewHolder(View itemView) {
            super(itemView);
            barsNameHeading = (TextView) itemView.findViewById(R.id.bars_name_heading);
            barsRatingBar = (RatingBar) itemView.findViewById(R.id.bars_rating_bar);
            txtReviews = (TextView) itemView.findViewById(R.id.txt_reviews);
            txtOpenTime = (TextView) itemView.findViewById(R.id.txt_open_time);
            txtBarDistance = (TextView) itemView.findViewById(R.id.txt_bars_distance);
            imageBars = (ImageView) itemView.findViewById(R.id.bars_image);
        }

    }

    /// constructor
    public BarListRecyclerViewAdapter(Context context, ArrayList<GetBars> getBars) {
        this.context = context;
        this.getBars = getBars;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bar_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        /// Bars Name
        if (getBars.get(position).getBar_name() != null && !getBars.get(position).getBar_name().isEmpty()) {
            holder.barsNameHeading.setText(getBars.get(position).getBar_name());
            holder.barsNameHeading.setVisibility(View.VISIBLE);
        } else {
            holder.barsNameHeading.setVisibility(View.GONE);
        }

        /// Bars Rating
        if (getBars.get(position).getAvg_rating() != null && !getBars.get(position).getAvg_rating().trim().isEmpty()) {
            // The cast needs the rating bar's progress drawable to be a LayerDrawable. Layer 2 is
            // the filled-star progress layer and takes the full rating colour, while layers 1 and
            // 0, the secondary and background layers, take the partial colour.
            LayerDrawable stars = (LayerDrawable) holder.barsRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr_partial_filled), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr_partial_filled), PorterDuff.Mode.SRC_ATOP);
            // A step of 0.1 lets a value such as "3.7" draw as 3.7 stars instead of being snapped
            // to the default half-star step; the text must parse as a float or Float.valueOf
            // throws.
            holder.barsRatingBar.setStepSize(0.1f);
            holder.barsRatingBar.setRating(Float.valueOf(getBars.get(position).getAvg_rating()));
        } else {
            // Resets the stars so a recycled holder does not show the previous bar's rating.
            holder.barsRatingBar.setRating(0);
        }

        /// Bars Reviews
        if (getBars.get(position).getTotal_review() != null && !getBars.get(position).getTotal_review().isEmpty()) {
            // For example, a total of "12" reads "12 reviews".
            holder.txtReviews.setText(getBars.get(position).getTotal_review() + " reviews");
            holder.txtReviews.setVisibility(View.VISIBLE);
        } else {
            holder.txtReviews.setVisibility(View.GONE);
        }

        /// Bars Timings
        if (getBars.get(position).getOpen_until() != null && !getBars.get(position).getOpen_until().isEmpty()) {
            holder.txtOpenTime.setText("Timing: " + getBars.get(position).getOpen_until());
            holder.txtOpenTime.setVisibility(View.VISIBLE);
        } else {
            holder.txtOpenTime.setVisibility(View.INVISIBLE);
        }

        /// Bars Distance
        if (getBars.get(position).getDistance() != null && !getBars.get(position).getDistance().isEmpty()) {
            // The distance text must be numeric, since getRoundOffValue parses it with
            // Double.parseDouble.
            holder.txtBarDistance.setText(getRoundOffValue(getBars.get(position).getDistance()));
            holder.txtBarDistance.setVisibility(View.VISIBLE);
        } else {
            holder.txtBarDistance.setVisibility(View.INVISIBLE);
        }

        /// Bars Image
        if (getBars.get(position).getThumb_url() != null && !getBars.get(position).getThumb_url().isEmpty()) {
            holder.imageBars.setVisibility(View.VISIBLE);
            UrlImageLoader.loadImage(holder.imageBars, getBars.get(position).getThumb_url(), R.drawable.bar_img_placeholder);
        } else {
            // An empty thumbnail URL shows the placeholder directly, so a recycled holder drops
            // the previous bar's image.
            holder.imageBars.setImageResource(R.drawable.bar_img_placeholder);
        }

    }

    @Override
    public int getItemCount() {
        return getBars.size();
    }

    /// Round off Distance
    private String getRoundOffValue(String mileStr) {
        Double miles = Double.parseDouble(mileStr);
        Double printMiles = 0.00;
        String unit;

        if (miles < 99.0) {
            printMiles = round(miles, 1);
            unit = context.getResources().getString(R.string.miles);
        } else if (miles < 999.0) {
            // Rounds to one decimal and reads that digit back. 123.46 rounds to 123.5, the digit
            // 5 rounds up and prints 124.0. 123.44 gives the digit 4 and prints 123.0, and 150.97
            // rounds to 151.0, whose digit 0 keeps 151.0.
            String firstValueOfDecimalPart = String.valueOf(round(miles, 1));
            if (Integer.parseInt(firstValueOfDecimalPart.substring(firstValueOfDecimalPart.indexOf(".") + 1)) >= 5) {
                miles = Math.ceil(miles);
            } else {
                miles = Math.floor(round(miles, 1));
            }
            unit = context.getResources().getString(R.string.miles);
            printMiles = miles;
        } else {
            miles = miles / 1000;
            unit = context.getResources().getString(R.string.k_miles);
            printMiles = round(miles, 1);
        }
        Log.i(TAG, "printMiles " + printMiles);
        return printMiles + unit;
    }

    @SuppressWarnings("ConstantConditions")
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // With places 0 the factor is 1, so the result is the nearest whole number.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }
}
