/*
 * Supplies ListView rows for report reasons. Each row shows a flag type name and a check image.
 * The check's visibility follows the Boolean at the same index in reasonSelectionList. The caller
 * owns that list and its entries; this adapter only reads them when rows are bound.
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
import com.zenritor.barnow.model.FlagTypeModel;

import java.util.ArrayList;

public class ReportFlagAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<FlagTypeModel> reportModels;
    /**
     * Parallel to reportModels: it must be at least as long, and a null entry throws when getView
     * unboxes it.
     */
    private ArrayList<Boolean> reasonSelectionList;
    private LayoutInflater inflater;
    private ViewHolder holder;

    public ReportFlagAdapter(Context context, ArrayList<FlagTypeModel> reportModels, ArrayList<Boolean> reasonSelectionList) {
        this.context = context;
        this.reportModels = reportModels;
        this.reasonSelectionList = reasonSelectionList;
    }

    @Override
    public int getCount() {
        return reportModels.size();
    }

    @Override
    public Object getItem(int position) {
        return reportModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Child views are found once on inflate and cached as the tag, so recycled rows skip the
        // lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_flag_dialog, null);

            holder = new ViewHolder();
            holder.selectTxt = (TextView) convertView.findViewById(R.id.list_item_txt);
            holder.checkImg = (ImageView) convertView.findViewById(R.id.list_item_check_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.selectTxt.setText(reportModels.get(position).getFlag_type_name());

        // Unchecked rows use GONE, so the check image takes no space; checked rows show it.
        if (!reasonSelectionList.get(position)) {
            holder.checkImg.setVisibility(View.GONE);
        } else {
            holder.checkImg.setVisibility(View.VISIBLE);
        }


        return convertView;
    }

    class ViewHolder {
        TextView selectTxt;
        ImageView checkImg;
    }
}
