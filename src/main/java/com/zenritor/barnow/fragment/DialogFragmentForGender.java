/*
 * Shows a titleless dialog that lists two gender labels taken from string resources, and hands the
 * tapped label to a listener supplied by the caller before the dialog closes. onCreateView fills
 * the list and registers the fragment as its click handler, and onItemClick reads the chosen
 * string from that same list by position.
 */
package com.zenritor.barnow.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.AdapterForGender;
import com.zenritor.barnow.listener.SelectGenderListener;

import java.util.ArrayList;

public class DialogFragmentForGender extends DialogFragment implements AdapterView.OnItemClickListener{


    ArrayList<String> genderListData;
    private ListView genderList;
    private SelectGenderListener genderListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_fragment_select_gender,
                container);

        // This must happen before the dialog's content is set, which for a DialogFragment happens
        // after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        genderList = (ListView) view.findViewById(R.id.gender_list);

        // The order here fixes the positions: index 0 is the male label and index 1 the female
        // label, and onItemClick relies on that.
        genderListData = new ArrayList<>();
        genderListData.add(getResources().getString(R.string.male));
        genderListData.add(getResources().getString(R.string.female));

        genderList.setAdapter(new AdapterForGender(getActivity(), genderListData));
        genderList.setOnItemClickListener(this);

        return view;
    }

    /**
     * Must be called before the user taps a row, because onItemClick uses the listener without a
     * null check.
     */
    public void setOnGenderListener(SelectGenderListener onGenderListener){
        genderListener = onGenderListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes genderListData directly, so tapping row 1 sends the female label.
        genderListener.setGender(genderListData.get(position));
        dismiss();
    }
}
