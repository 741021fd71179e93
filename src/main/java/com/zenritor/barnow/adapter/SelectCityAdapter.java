/*
 * Supplies ListView rows for choosing a city. Each row shows the city name and a check image tied
 * to the CityModel's selected flag. The flag is read from the model on every bind, so updating a
 * CityModel changes the check when its row is next drawn.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.model.CityModel;

import java.util.ArrayList;

public class SelectCityAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<CityModel> cityModels;
    private LayoutInflater inflater;
    /**
     * Points at the holder of the last row bound; overwritten on each getView call.
     */
    private ViewHolder holder;

    public SelectCityAdapter(Context context, ArrayList<CityModel> cityModels) {
        this.context = context;
        this.cityModels = cityModels;
    }

    @Override
    public int getCount() {

        return cityModels.size();
    }

    @Override
    public Object getItem(int position) {
        return cityModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids follow list order rather than any city value.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Lookups run only for a newly inflated row; recycled rows take the holder from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_item, null);

            holder = new ViewHolder();
            holder.selectTxt = (TextView) convertView.findViewById(R.id.select_list_item_txt);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.select_list_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.selectTxt.setText(cityModels.get(position).getCityName());

        if (cityModels.get(position).isSelected()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the space of the check image, so the city text does not shift when
            // selection changes.
            holder.checkImg.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView selectTxt;
        ImageView checkImg;
    }
}
