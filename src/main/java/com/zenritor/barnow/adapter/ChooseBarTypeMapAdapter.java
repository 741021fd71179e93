/*
 * Binds a list of BarTypeModel objects into adapter_bar_type rows for a RecyclerView, where each
 * row shows the bar name and shows the bar image only for selected models. Rows are inflated
 * without attaching them to the parent, then filled by position in onBindViewHolder. The list is
 * held by reference, so selection changes made by the caller appear after it notifies the adapter.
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

public class ChooseBarTypeMapAdapter extends RecyclerView.Adapter<ChooseBarTypeMapAdapter.MyViewHolder> {

    //Initialize all view objects
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtBarName;
        public ImageView checkImg;

        public MyViewHolder(View view) {
            super(view);
            txtBarName = (TextView) view.findViewById(R.id.txt_bar_name);
            // Its visibility is the only thing onBindViewHolder changes on it; it marks selection.
            checkImg = (ImageView) view.findViewById(R.id.image_bar);

        }
    }

    private ArrayList<BarTypeModel> barTypeModels;
    private Context context;

    //Data sent from Activity class constructor
    public ChooseBarTypeMapAdapter(Context context, ArrayList<BarTypeModel> barTypeModels) {
        this.context = context;
        this.barTypeModels = barTypeModels;
    }

    @Override
    public ChooseBarTypeMapAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //define particular view from xml we have made
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_bar_type, parent, false);
        return new ChooseBarTypeMapAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ChooseBarTypeMapAdapter.MyViewHolder holder, final int position) {
        //setup data to text view
        String listItems = barTypeModels.get(position).getBarName();
        holder.txtBarName.setText(listItems);
        // Every bind sets the visibility either way, so a recycled row never keeps the previous
        // item's marker. INVISIBLE keeps the layout space.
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
