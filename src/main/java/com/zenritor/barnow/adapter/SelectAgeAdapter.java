/*
 * Supplies ListView rows for choosing an age. Each row shows the age text and a check image that
 * is visible when the AgeModel reports itself selected. Selection lives in the model objects, so
 * changing isSelected on an entry changes its check the next time that row is bound.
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
import com.zenritor.barnow.model.AgeModel;

import java.util.ArrayList;

public class SelectAgeAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<AgeModel> ageModels;
    private LayoutInflater inflater;
    /**
     * Holds whichever row was bound last; reassigned on every getView call.
     */
    private ViewHolder holder;

    public SelectAgeAdapter(Context context, ArrayList<AgeModel> ageModels) {
        this.context = context;
        this.ageModels = ageModels;
    }

    @Override
    public int getCount() {
        return ageModels.size();
    }

    @Override
    public Object getItem(int position) {
        return ageModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position as id; ids follow list order, not the age values.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Only a newly inflated row looks up its child views; a recycled row takes its holder from
        // the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_list_item, null);

            holder = new ViewHolder();
            holder.selectTxt = (TextView) convertView.findViewById(R.id.select_list_item_txt);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.select_list_item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.selectTxt.setText(ageModels.get(position).getAge());

        if (ageModels.get(position).isSelected()) {
            holder.checkImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the image's space, so the text stays in place whether or not the row
            // is checked.
            holder.checkImg.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView selectTxt;
        ImageView checkImg;
    }
}
