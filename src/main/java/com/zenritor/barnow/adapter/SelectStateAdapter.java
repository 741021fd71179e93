/*
 * Supplies ListView rows for states using the shared selection row layout, but with no selection
 * state. Each row shows the state name followed by its code in parentheses, and the image slot
 * always shows a grey chevron.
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
import com.zenritor.barnow.model.StateDBModel;

import java.util.ArrayList;

public class SelectStateAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<StateDBModel> stateModels;
    private LayoutInflater inflater;
    /**
     * Reassigned on each getView call to the holder of the row being bound.
     */
    private ViewHolder holder;
    public SelectStateAdapter(Context context, ArrayList<StateDBModel> stateModels){
        this.context=context;
        this.stateModels=stateModels;
    }

    @Override
    public int getCount() {
        return stateModels.size();
    }

    @Override
    public Object getItem(int position) {
        return stateModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null){
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Views are looked up only for a freshly inflated row; recycled rows reuse the tagged
        // holder.
        if(convertView == null){
            convertView=inflater.inflate(R.layout.select_list_item,null);

            holder = new ViewHolder();
            holder.selectTxt = (TextView)convertView.findViewById(R.id.select_list_item_txt);
            holder.checkImg = (ImageView)convertView.findViewById(R.id.select_list_item_img);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }


        // Example: name "Texas" with code "TX" gives "Texas (TX)"; a null value appears as the
        // text null through string concatenation.
        holder.selectTxt.setText(stateModels.get(position).getState_name()+" ("+stateModels.get(position).getState_code()+")");
        // Set on every bind, replacing whatever drawable the shared layout gives this image.
        holder.checkImg.setImageResource(R.drawable.chevron_grey);
        return convertView;
    }



    class ViewHolder{
        TextView selectTxt;
        ImageView checkImg;
    }
}
