/*
 * Supplies ListView rows for choosing bar types. Each row shows the bar name from its BarTypeModel
 * and a check image that appears when that model is selected. The selected state is read from the
 * models on every bind, so changes to them show up when rows are bound again.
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
import com.zenritor.barnow.model.BarTypeModel;

import java.util.ArrayList;

public class SelectBarTypeAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<BarTypeModel> barTypeModel;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call; it refers only to the row currently being bound.
     */
    private ViewHolder holder;

    public SelectBarTypeAdapter(Context context, ArrayList<BarTypeModel> barTypeModel) {
        this.context = context;
        this.barTypeModel = barTypeModel;
    }

    @Override
    public int getCount() {
        return barTypeModel.size();
    }

    @Override
    public Object getItem(int position) {
        return barTypeModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are added or removed before an item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A fresh row has its child views looked up and stored as its tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_item, null);

            holder = new ViewHolder();
            holder.selectTxt = (TextView) convertView.findViewById(R.id.select_list_item_txt);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.select_list_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.selectTxt.setText(barTypeModel.get(position).getBarName());

        if (barTypeModel.get(position).isSelected()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the image slot's width, so names line up across
            // checked and unchecked rows.
            holder.checkImg.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView selectTxt;
        ImageView checkImg;
    }
}
