/*
 * Lists favourite bars in a RecyclerView, where each list_item_fav_bar row shows the bar name, a
 * tinted star rating, a review count, a rounded distance, an open-until line and a thumbnail.
 * onBindViewHolder reads the FavBarModel at the row's position and fills every view whether the
 * value is present or absent, so recycled holders never keep another bar's data. Distances pass
 * through getRoundOffValue, which uses round to pick a precision and a unit by size. The photoPath
 * field is only scratch space for the current bind.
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

import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.model.FavBarModel;
import com.zenritor.barnow.utils.UrlImageLoader;

import java.util.ArrayList;

public class FavBarAdapter extends RecyclerView.Adapter<FavBarAdapter.MyViewHolder> {
    private static String TAG = FavBarAdapter.class.getName();
    //Initialize all view objects
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView barNameHeadTxt;
        public TextView barReviewTxt;
        public TextView barOpeningTimeTxt;
        public TextView barDistanceTxt;
        public RatingBar barRatingBar;
        public ImageView barImg;

        public MyViewHolder(View view) {
            super(view);
            barNameHeadTxt = (TextView) view.findViewById(R.id.bar_name_head_txt);
            barReviewTxt = (TextView) view.findViewById(R.id.bar_review_txt);
            barOpeningTimeTxt = (TextView) view.findViewById(R.id.bar_opening_time_txt);
            barDistanceTxt = (TextView) view.findViewById(R.id.bar_distance_txt);

            barRatingBar = (RatingBar) view.findViewById(R.id.bar_rating_bar);

            barImg = (ImageView) view.findViewById(R.id.bar_image);

        }
    }


    private ArrayList<FavBarModel> barPrefList;
    private Context context;
    private String photoPath;
    private ImageLoader imageLoader;


    //Data sent from Activity class constructor
    public FavBarAdapter(Context context, ArrayList<FavBarModel> barPrefList) {
        this.context = context;
        this.barPrefList = barPrefList;
    }

    @Override
    public FavBarAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //define particular view from xml we have made
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_fav_bar, parent, false);
        return new FavBarAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FavBarAdapter.MyViewHolder holder, final int position) {
        //setup data to text view
        String listItems = barPrefList.get(position).getBar_name();
        holder.barNameHeadTxt.setText(listItems);

        // A null or blank rating resets the bar to 0. Any other value must parse as a float, or
        // Float.valueOf throws NumberFormatException.
        if (barPrefList.get(position).getAvg_rating() != null && !barPrefList.get(position).getAvg_rating().trim().isEmpty()) {
            //Set color to rating bar
            LayerDrawable stars = (LayerDrawable) holder.barRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr_partial_filled), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(ContextCompat.getColor(context, R.color.rating_clr_partial_filled), PorterDuff.Mode.SRC_ATOP);
            // A 0.1 step lets a rating such as "3.7" show as 3.7 stars instead of snapping to a
            // coarser step.
            holder.barRatingBar.setStepSize(0.1F);
            holder.barRatingBar.setRating(Float.valueOf(barPrefList.get(position).getAvg_rating()));
        } else {
            holder.barRatingBar.setRating(0);
        }

        //Show bar total review
        int reviewCount = barPrefList.get(position).getTotal_review();
        // Zero and negative counts both print as "0" plus the reviews label; for example, 12 gives
        // "12 " followed by the reviews_txt string.
        if (reviewCount > 0) {
            holder.barReviewTxt.setText(reviewCount + " " + context.getResources().getString(R.string.reviews_txt));
        } else {
            holder.barReviewTxt.setText("0 " + context.getResources().getString(R.string.reviews_txt));
        }

        //Show bar distance
        String mile = barPrefList.get(position).getDistance();
        // A null or blank distance clears the text. Any other value must be numeric, because
        // getRoundOffValue parses it with Double.parseDouble.
        if (mile != null && !mile.trim().equals("")) {
            mile=getRoundOffValue(mile);
            holder.barDistanceTxt.setText(mile);
        } else {
            holder.barDistanceTxt.setText("");
        }

        //Show bar open until time
        if (barPrefList.get(position).getOpen_until() != null && !barPrefList.get(position).getOpen_until().trim().equals("")) {
            holder.barOpeningTimeTxt.setText(context.getResources().getString(R.string.timing_txt) + " " + barPrefList.get(position).getOpen_until());
        } else {
            holder.barOpeningTimeTxt.setText("");
        }

        //setup data to thumbnail image view
        imageLoader = BarNowAppController.getInstance().getImageLoader();
        photoPath = barPrefList.get(position).getThumb_url() != null
                ? barPrefList.get(position).getThumb_url().trim() : null;
        // A thumbnail is loaded only for a non-blank URL. The loader is given the placeholder
        // drawable, which also shows when there is no URL.
        if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()) {
            UrlImageLoader.loadImage(holder.barImg, photoPath, R.drawable.bar_img_placeholder);
        } else {
            holder.barImg.setImageResource(R.drawable.bar_img_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        //define how much data we want to show
        return barPrefList.size();
    }

    //Set round off for miles
    private String getRoundOffValue(String mileStr) {
        // Picks precision and unit by size. Below 99 it keeps one decimal with the miles label
        // (12.34 gives "12.3"). From 99 to below 999 it uses a whole number chosen by the rounded
        // first decimal. At 999 or more it divides by 1000, keeps one decimal and uses the k_miles
        // label (2500 gives "2.5"). Because printMiles is a Double, whole values still print with
        // ".0", as in "150.0".
        Double miles = Double.parseDouble(mileStr);
        Double printMiles =0.0;
        String unit="";
        if (miles < 99) {
            printMiles = round(miles, 1);
            unit=context.getResources().getString(R.string.miles);
        } else if (miles < 999){
            String firstValueOfDecimalPart=String.valueOf(round(miles, 1));
            // For 150.46, one decimal gives "150.5". Its digit 5 >= 5, so the value is ceiled to
            // 151.0. For 150.44 the result is floored to 150.0, and 150.97, whose one decimal
            // carries to "151.0", is floored to 151.0.
            if(Integer.parseInt(firstValueOfDecimalPart.substring(firstValueOfDecimalPart.indexOf(".") + 1))>=5){
                miles=Math.ceil(miles);
            }else{
                miles=Math.floor(round(miles, 1));
            }
            unit=context.getResources().getString(R.string.miles);
            printMiles = miles;
        }else{
            miles = miles / 1000;
            unit=context.getResources().getString(R.string.k_miles);
            printMiles = round(miles, 1);
        }
        Log.i(TAG,"printMiles "+printMiles);
        return printMiles + unit;
    }


    /**
     * Rounds to the nearest value with the given number of decimal places by scaling by 10^places,
     * rounding to a long and scaling back. For example, round(12.36, 1) turns 123.6 into 124, then
     * 12.4. Negative places throw IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        long factor = (long) Math.pow(10, places);
        long tmp = Math.round(value * factor);
        return (double) tmp / factor;
    }


}
