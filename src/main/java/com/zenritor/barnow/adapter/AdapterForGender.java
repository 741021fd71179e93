/*
 * Feeds a list view the gender labels it is given, each shown as a text row of the shared
 * select_list_item layout with its image hidden.
 */
package com.zenritor.barnow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenritor.barnow.R;

import java.util.ArrayList;

/**
 * The gender labels of the gender dialog, one row each.
 */
public class AdapterForGender extends BaseAdapter {

    private final Context context;
    /**
     * The list passed in is used as it is; its size sets the row count.
     */
    private ArrayList<String> genders;

    public AdapterForGender(Context context, ArrayList<String> genders) {
        this.context = context;
        this.genders = genders;
    }

    @Override
    public int getCount() {
        return genders.size();
    }

    @Override
    public Object getItem(int position) {
        return genders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The rows have no ids of their own, so the position serves as one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled row is offered, and the image is hidden only
            // then; recycled rows come from this adapter and stay hidden.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_list_item, parent, false);
            convertView.findViewById(R.id.select_list_item_img).setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.select_list_item_txt)).setText(genders.get(position));
        return convertView;
    }
}
