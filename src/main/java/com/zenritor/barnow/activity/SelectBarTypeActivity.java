/*
 * Shows a multi-choice list of bar types loaded from BarNowAppDataController, preselects the types
 * whose ids appear in the comma separated id string passed in by the caller, and returns the
 * chosen names and ids as two comma separated strings through setResult. setAdapter builds one
 * BarTypeModel per stored bar type, onItemClick toggles their selected flags, and the toolbar
 * confirm icon joins the selected rows into barNameType and barIdType before finishing. The
 * returned ids use ", " between values, which the split in setAdapter accepts when the string is
 * passed back in later.
 */
package com.zenritor.barnow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.SelectBarTypeAdapter;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.BarTypeModel;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectBarTypeActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener
{

    public static String TAG = SelectBarTypeActivity.class.getName();

    private TextView toolbarTitle;
    private ImageView toolbarLftImg;
    private ImageView toolbarRightImg;
    private ArrayList<BarTypeModel> barTypeArray;
    private SelectBarTypeAdapter barTypeAdapter;
    private ArrayList<BarTypeDBModel> barsList;
    private Intent intent;
    private ListView barTypeListView;
    /**
     * barsId is the caller's id list; barNameType and barIdType start empty and are filled only
     * when the confirm icon is tapped.
     */
    private String barsId,barNameType = "";
    private String barIdType = "";

    public String getBarNameType() {
        return barNameType;
    }

    public void setBarNameType(String barType) {
        this.barNameType = barType;
    }

    public String getBarIdType() {
        return barIdType;
    }

    public void setBarIdType(String barIdType) {
        this.barIdType = barIdType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_type);

        // Null when the caller passes no ids, in which case no row starts selected.
        barsId = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_BARS_ID);

        inItView();
        inItListener();
        setAdapter();
    }

    private void inItView() {

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.select_your_bar_type));

        toolbarRightImg = (ImageView)findViewById(R.id.toolbar_right_img);
        // The confirm icon stays hidden until the first row tap.
        toolbarRightImg.setVisibility(View.INVISIBLE);

        toolbarLftImg = (ImageView)findViewById(R.id.toolbar_lft_img);

        barTypeListView = (ListView)findViewById(R.id.select_listview);

        barTypeArray = new ArrayList<>();
    }

    private void inItListener() {

        toolbarRightImg.setOnClickListener(this);
        barTypeListView.setOnItemClickListener(this);
        toolbarLftImg.setOnClickListener(this);
    }

    private void setAdapter() {

        barTypeArray = new ArrayList<BarTypeModel>();
        barsList = new ArrayList<BarTypeDBModel>();
        // Copies every stored bar type; an empty store gives the adapter an empty list.
        barsList.addAll(BarNowAppDataController.getInstance(this).getAllBars());

        if (barsList != null && barsList.size() > 0)
        {
            for (int i=0;i<barsList.size();i++){

                // A row starts selected when its id as a string appears in barsId split on commas
                // with any surrounding spaces: for "3, 7" the parts are "3" and "7", so the rows
                // with ids 3 and 7 start selected.
                BarTypeModel barModel = new BarTypeModel();
                barModel.setBarId(barsList.get(i).getBar_type_id());
                barModel.setBarName(barsList.get(i).getBar_type_name());

                // barsId is a comma separated list of previously selected ids
                if (barsId != null && Arrays.asList(barsId.trim().split("\\s*,\\s*")).contains(String.valueOf(barsList.get(i).getBar_type_id())))
                {
                    barModel.setSelected(true);
                }
                else
                {
                    barModel.setSelected(false);
                }

                barTypeArray.add(barModel);
            }
        }

        barTypeAdapter = new SelectBarTypeAdapter(this,barTypeArray);
        barTypeListView.setAdapter(barTypeAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.toolbar_lft_img:
                onBackPressed();
                break;

            case R.id.toolbar_right_img:

                // Walks the rows in list order and appends each selected one: selected rows "Pub"
                // with id 3 and "Lounge" with id 7 give names "Pub, Lounge" and ids "3, 7".
                for (int i=0;i<barTypeArray.size();i++)
                {
                    if (barTypeArray.get(i).isSelected())
                    {
                        // An empty accumulated name marks the first selected row, which is stored
                        // without a leading separator.
                        if (!getBarNameType().equals(""))
                        {
                            barNameType = getBarNameType()+", "+barTypeArray.get(i).getBarName();
                            barIdType = getBarIdType()+", "+barTypeArray.get(i).getBarId();
                        }
                        else
                        {
                            setBarNameType(barTypeArray.get(i).getBarName());
                            setBarIdType(barTypeArray.get(i).getBarId()+"");
                        }
                    }
                }

                // With no row selected, both extras are empty strings.
                intent = new Intent();
                intent.putExtra(ConstantUtils.INTENT_FOR_BARS_TYPE, getBarNameType());
                intent.putExtra(ConstantUtils.INTENT_FOR_BARS_ID, getBarIdType());
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Each tap flips only the tapped row, so any number of rows can be selected.
        if (barTypeArray.get(position).isSelected())
        {
            barTypeArray.get(position).setSelected(false);
        }
        else
        {
            barTypeArray.get(position).setSelected(true);

        }

        // Shown after any tap, including one that clears the last selection; confirming then
        // returns two empty strings.
        toolbarRightImg.setVisibility(View.VISIBLE);

        Log.i(TAG,"on "+position+" "+barTypeArray.get(position).isSelected());

        // Required so the adapter redraws rows from the toggled flags.
        barTypeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation for the back key, the back icon and the confirm path
        // alike.
        overridePendingTransition(R.anim.slide_back_right,R.anim.slide_right_info);
    }

    @Override
    protected void onStart() {
        // The Flurry session is opened before super.onStart and closed in onStop before
        // super.onStop.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
