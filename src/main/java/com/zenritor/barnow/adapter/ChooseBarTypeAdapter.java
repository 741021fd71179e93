/*
 * Feeds a RecyclerView with one select_list_item row per BarTypeModel. Each row shows the bar
 * name, and shows a check image only when that model reports itself selected. The list is kept by
 * reference, not copied, so a caller that changes a model's selection and then notifies the
 * adapter sees the new state on the next bind. The adapter has no click handling of its own.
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
import com.zenritor.barnow.model.BarTypeModel;

import java.util.ArrayList;

public class ChooseBarTypeAdapter extends RecyclerView.Adapter<ChooseBarTypeAdapter.MyViewHolder> {

    //Initialize all view objects
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView selectTxt;
        public ImageView checkImg;

        public MyViewHolder(View view) {
            super(view);
            selectTxt = (TextView) view.findViewById(R.id.select_list_item_txt);
            checkImg = (ImageView) view.findViewById(R.id.select_list_item_img);

        }
    }

    /**
     * The same list the caller passed in; an adapter position is an index into it.
     */
    private ArrayList<BarTypeModel> barTypeModels;
    private Context context;


    //Data sent from Activity class constructor
    public ChooseBarTypeAdapter(Context context, ArrayList<BarTypeModel> barTypeModels) {
        this.context = context;
        this.barTypeModels = barTypeModels;
    }

    @Override
    public ChooseBarTypeAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //define particular view from xml we have made
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_list_item, parent, false);
        return new ChooseBarTypeAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChooseBarTypeAdapter.MyViewHolder holder, final int position) {
        //setup data to text view
        String listItems = barTypeModels.get(position).getBarName();
        holder.selectTxt.setText(listItems);
        // Both branches set visibility because holders are recycled. INVISIBLE rather than GONE
        // keeps the image's space, so the name does not shift when the check appears.
        if (barTypeModels.get(position).isSelected()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            holder.checkImg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        //define how much data we want to show
        return barTypeModels.size();
    }


}
