/*
 * Shows CityDBModel entries in a RecyclerView, one TextView per row holding the city name followed
 * by its state code in brackets.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.model.CityDBModel;

import java.util.ArrayList;

public class SuggestiveCityListAdapter extends RecyclerView.Adapter<SuggestiveCityListAdapter.MyViewHolder> {


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtCityName;

        public MyViewHolder(View view) {
            super(view);
            txtCityName = (TextView) view.findViewById(R.id.txt_city_name);
        }
    }

    private Context context;
    private ArrayList<CityDBModel> citiesList;

    public SuggestiveCityListAdapter(Context context, ArrayList<CityDBModel> citiesList) {
        this.context = context;
        this.citiesList =  citiesList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_list, parent, false);
        return new MyViewHolder(itemView);


    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // For example, a city name Austin with state code TX renders as "Austin (TX)". A null
        // field appears as the text "null" through string concatenation.
        holder.txtCityName.setText(citiesList.get(position).getCity_name() +" ("+citiesList.get(position).getState_code()+")");
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is shared with the caller
        // rather than copied.
        return citiesList.size();
    }


}
