/*
 * Lists all states from the local database with a prefix search. When one is tapped, it opens
 * SelectCityActivity for that state and waits for its result. listAllStates keeps every state,
 * while stateArray holds the current matches and backs the adapter, so filterList rewrites
 * stateArray in place. The incoming city and state code are passed on so the city screen can mark
 * the earlier choice. A city result with RESULT_OK is copied into this screen's own result and the
 * screen closes, so the caller gets city and state code in one step.
 */
package com.zenritor.barnow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.SelectStateAdapter;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.model.StateDBModel;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectStateActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,View.OnClickListener,AdapterView.OnItemClickListener{
    private RecyclerView stateRecyclerView;
    private static String TAG=SelectStateActivity.class.getName();
    private ArrayList<StateDBModel> stateArray;
    private SelectStateAdapter stateAdapter;
    private ImageView toolbarRightImg,toolBarLftImg;
    private TextView toolbarTitle;
    private Intent intent;
    private SearchView searchBar;
    private TextView placeholderTxt;
    /**
     * The choice made before this screen opened, read from the intent; either may be null.
     */
    private String selectedCity,alreadySelectedState;
    ArrayList<StateDBModel>listAllStates;
    private View searchPlate;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns the live instance, or null
     * when there is none.
     */
    private static Activity instance;
    private ListView stateListView;
    /**
     * Request code for the city screen; onActivityResult acts only on results carrying it.
     */
    private static int CITY_REQUEST_CODE=100;

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        // A later instance replaces this reference; onDestroy clears it only while it still points
        // to this screen, so destroying an older screen leaves the newer one published.
        instance=SelectStateActivity.this;
        listAllStates=new ArrayList<>();
        // Copied into a fresh list that filterList reads as the unchanging source of all states.
        listAllStates.addAll(BarNowAppDataController.getInstance(this).getAllStates());
        Log.i(TAG,"state size : "+listAllStates.size());

        this.selectedCity=getIntent().getStringExtra(ConstantUtils.INTENT_FOR_CITY);
        alreadySelectedState=getIntent().getStringExtra(ConstantUtils.INTENT_FOR_STATE_CODE);
        inItView();
        inItListener();
        initSearchPlate();
        setAdapter();

    }

    /**
     * Starts with every state. stateArray goes to the adapter and is later refilled in place by
     * filterList, after which notifyDataSetChanged refreshes the list.
     */
    private void setAdapter() {
        stateArray = new ArrayList<>();
        for(int i=0;i<listAllStates.size();i++){
            stateArray.add(listAllStates.get(i));
        }
        stateAdapter = new SelectStateAdapter(this, stateArray);
        stateListView.setAdapter(stateAdapter);
    }

    private void inItView() {

        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.select_your_state));

        toolbarRightImg=(ImageView)findViewById(R.id.toolbar_right_img);
        toolbarRightImg.setVisibility(View.GONE);

        toolBarLftImg=(ImageView)findViewById(R.id.toolbar_lft_img);
        stateListView=(ListView)findViewById(R.id.select_listview);
        placeholderTxt=(TextView)findViewById(R.id.placeHolderText);
        placeholderTxt.setText(getResources().getString(R.string.no_state));
        placeholderTxt.setVisibility(View.GONE);
        searchBar=(SearchView)findViewById(R.id.search_bar);
        searchBar.setQueryHint(Html.fromHtml("<font color = #a8a8a8>"
                + getResources().getString(R.string.search_state_hint) + "</font>"));
        searchBar.setIconifiedByDefault(false);
        stateArray=new ArrayList<>();
    }

    private void inItListener() {
        searchBar.setOnQueryTextListener(this);
        searchBar.setOnSearchClickListener(this);
        stateListView.setOnItemClickListener(this);
        toolBarLftImg.setOnClickListener(this);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        filterList(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        filterList(newText);
        return false;
    }

    /**
     * Rebuilds stateArray from listAllStates with the states whose name starts with the query,
     * ignoring case: "ne" keeps "Nebraska" and "Nevada" but not "Maine". An empty query restores
     * all states, and the placeholder appears only when nothing matches.
     */
    private void filterList(String query){

        stateArray.clear();
        for(int i=0;i<listAllStates.size();i++){

            if(listAllStates.get(i).getState_name().toLowerCase().startsWith(query.toLowerCase())){

                stateArray.add(listAllStates.get(i));
            }


        }


        if(stateArray.size()>0){
            placeholderTxt.setVisibility(View.GONE);
        }else{
            placeholderTxt.setVisibility(View.VISIBLE);
        }
        stateAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.toolbar_lft_img:
                onBackPressed();
                break;
        }

    }

    public void initSearchPlate(){
        int searchPlateId = searchBar.getContext().getResources()
                .getIdentifier("android:id/search_plate", null, null);
        searchPlate = searchBar.findViewById(searchPlateId);
        if (searchPlate!=null) {
            searchPlate.setBackgroundColor(Color.TRANSPARENT);
            int searchTextId = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
            TextView searchText = (TextView) searchBar.findViewById(searchTextId);
            searchText.setTextColor(getResources().getColor(R.color.search_hint_clr));
            int searchCloseButtonId = searchPlate.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
            final ImageView closeButton = (ImageView) searchBar.findViewById(searchCloseButtonId);
            closeButton.setImageResource(R.drawable.cancel_icon);
            closeButton.setBackgroundColor(Color.TRANSPARENT);
            // Clearing the text makes SearchView call onQueryTextChange with an empty query,
            // bringing back every state. Input is not switched off here as on the city screen, so
            // the touch listener only resets the type to plain text.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int searchEditid = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                    final EditText editText = (EditText) searchBar.findViewById(searchEditid);
                    editText.setText("");
                    editText.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT);
                            return false;
                        }
                    });
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        goToSearchCityActivity(position);

    }

    /**
     * position indexes the filtered stateArray, not listAllStates, so the state code matches the
     * row the user saw. The match flag is true only when that code equals the state chosen before.
     * For example, earlier "TX" and a tap on "TX" lets the city screen preselect the earlier city,
     * while any other state sends false.
     */
    private void goToSearchCityActivity(int position) {
        this.intent=new Intent(this,SelectCityActivity.class);
        this.intent.putExtra(ConstantUtils.INTENT_FOR_CITY,this.selectedCity);
        this.intent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE,this.stateArray.get(position).getState_code());
        if(alreadySelectedState!=null && alreadySelectedState.equals(this.stateArray.get(position).getState_code())){
            this.intent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE_MATCH,true);
        }else {
            this.intent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE_MATCH,false);
        }
        // The chosen city comes back in onActivityResult under CITY_REQUEST_CODE.
        startActivityForResult(this.intent, CITY_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode== RESULT_OK){
            if (requestCode==CITY_REQUEST_CODE){
                if(data!=null){
                    String city=data.getStringExtra(ConstantUtils.INTENT_FOR_CITY);
                    String state=data.getStringExtra(ConstantUtils.INTENT_FOR_STATE_CODE);
                    Intent resultIntent=new Intent();
                    resultIntent.putExtra(ConstantUtils.INTENT_FOR_CITY,city);
                    resultIntent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE,state);
                    setResult(RESULT_OK, resultIntent);
                    onBackPressed();
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    protected void onStart() {
        // Each Flurry session started here is ended in onStop.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A finished screen is let go, so getInstance answers null until the next one is created.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
