/*
 * Shows a single-choice list of ages from the age_array resource, preselects the entry that
 * matches the age passed in by the caller, and returns the chosen entry through setResult when the
 * toolbar confirm icon is tapped. setAdapter builds AgeModel rows from the resource strings,
 * onItemClick changes their selected flags and the stored age, and notifyDataSetChanged redraws
 * the list. The confirm icon stays hidden until a row that is not already selected is tapped.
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
import android.widget.SearchView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.SelectAgeAdapter;
import com.zenritor.barnow.model.AgeModel;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class SelectAgeActivity extends AppCompatActivity implements View.OnClickListener,
                                    AdapterView.OnItemClickListener
{

    public static String TAG = SelectAgeActivity.class.getName();

    private String[] ageArrays;
    private TextView toolbarTitle;
    /**
     * Starts as the caller's age and is replaced by the tapped entry's text; this is the value the
     * confirm icon returns.
     */
    private String selectedAge;
    private ImageView toolbarLftImg;
    private ImageView toolbarRightImg;
    private ArrayList<AgeModel> ageArray;
    private SelectAgeAdapter ageAdapter;
    private Intent intent;
    private SearchView searchBar;
    private ListView ageListView;

    public void setSelectedAge(String selectedAge) {
        this.selectedAge = selectedAge;
    }

    public String getSelectedAge() {
        return selectedAge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_age);

        selectedAge = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_AGE);

        // Each string in the resource becomes one row, in the resource's order.
        ageArrays = getResources().getStringArray(R.array.age_array);

        inItView();
        inItListener();
        setAdapter();
    }

    private void inItView() {

        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.select_your_age));

        toolbarRightImg = (ImageView)findViewById(R.id.toolbar_right_img);
        // INVISIBLE keeps the toolbar layout in place while stopping the confirm action until a
        // choice is made.
        toolbarRightImg.setVisibility(View.INVISIBLE);

        toolbarLftImg = (ImageView)findViewById(R.id.toolbar_lft_img);

        ageListView = (ListView)findViewById(R.id.select_listview);

        ageArray = new ArrayList<>();
    }

    private void inItListener() {

        toolbarRightImg.setOnClickListener(this);
        ageListView.setOnItemClickListener(this);
        toolbarLftImg.setOnClickListener(this);
    }

    private void setAdapter() {

        // This list replaces the one made in inItView; the adapter and onItemClick share it, so
        // flag changes show up after notifyDataSetChanged.
        ageArray = new ArrayList<AgeModel>();

        for (int i=0;i<ageArrays.length;i++){

            AgeModel ageModel = new AgeModel();
            // For example, a passed-in age of 21 preselects an entry reading "21+"; with no age
            // passed, no row starts selected.
            ageModel.setAge(ageArrays[i]);

            // list entries carry a trailing "+", the passed-in age does not
            if (selectedAge != null && (selectedAge+"+").equals(ageArrays[i]))
            {
                ageModel.setSelected(true);
            }
            else
            {
                ageModel.setSelected(false);
            }

            ageArray.add(ageModel);
        }

        ageAdapter = new SelectAgeAdapter(this,ageArray);
        ageListView.setAdapter(ageAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.toolbar_lft_img:
                // Leaving through the back icon sets no result, so the caller receives the default
                // cancelled result.
                onBackPressed();
                break;

            case R.id.toolbar_right_img:

                // The result carries the age from the last tapped row, in the list's own text
                // form.
                intent = new Intent();
                intent.putExtra(ConstantUtils.INTENT_FOR_AGE, getSelectedAge());
                setResult(Activity.RESULT_OK, intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the row that is already selected does not clear it; it only hides the confirm
        // icon.
        if (ageArray.get(position).isSelected())
        {
            toolbarRightImg.setVisibility(View.GONE);
        }
        else
        {
            toolbarRightImg.setVisibility(View.VISIBLE);

            // Clears every other row while selecting the tapped one, so at most one row stays
            // selected.
            for (int i=0;i<ageArray.size();i++)
            {
                if (i == position)
                {
                    ageArray.get(i).setSelected(true);

                    setSelectedAge(ageArray.get(i).getAge());
                }
                else
                {
                    ageArray.get(i).setSelected(false);
                }
            }
        }

        Log.i(TAG,"on "+position+" "+ageArray.get(position).isSelected());

        // Required so the adapter redraws rows from the changed selected flags.
        ageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation whether the screen closes by the back key, the back
        // icon or after confirming.
        overridePendingTransition(R.anim.slide_back_right,R.anim.slide_right_info);

    }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
