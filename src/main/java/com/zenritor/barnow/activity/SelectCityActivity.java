/*
 * Shows the cities of one state from the local database as a searchable list, lets the user tick
 * one city and hands it back to the caller. onCreate reads the state code, the earlier city and a
 * match flag from the launching intent and loads the cities. It then builds the views, listeners,
 * search styling and adapter. cityArray holds every city and filterCityArray holds the matches of
 * the current prefix search; both lists reference the same CityModel objects, so a selection flag
 * set through one is seen through the other. Tapping Next returns the city and state code with
 * RESULT_OK.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.zenritor.barnow.adapter.SelectCityAdapter;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.model.CityDBModel;
import com.zenritor.barnow.model.CityModel;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SelectCityActivity extends AppCompatActivity implements SearchView.OnQueryTextListener,View.OnClickListener,AdapterView.OnItemClickListener{
    private ListView cityListView;
    public static String TAG=SelectCityActivity.class.getName();
    /**
     * cityArray is the full list in database order; filterCityArray is the list bound to the
     * adapter and is refilled in place by filterList.
     */
    private ArrayList<CityModel> cityArray,filterCityArray;
    private SelectCityAdapter cityAdapter;
    private ImageView toolbarRightImg,toolBarLftImg;
    private TextView toolbarTitle,toolbarRightTxt;
    private Intent intent;
    private SearchView searchBar;
    private TextView placeholderTxt;
    private ArrayList<CityDBModel> listAllCities;
    private View searchPlate;
    /**
     * Both start from the launching intent and are overwritten by onItemClick, so the result
     * carries the last tapped city and that city's state code.
     */
    private String selectedCity,stateCode;
    /**
     * True only when the caller marks this state as the one chosen before; it lets the earlier
     * city show as selected and makes a tap on that same city do nothing.
     */
    private boolean isStateMatch;

    public String getSelectedCity() {
        return selectedCity;
    }

    public void setSelectedCity(String selectedCity) {
        this.selectedCity = selectedCity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        // The state code may be null if the caller sends none; it is passed straight to the city
        // query.
        stateCode=getIntent().getStringExtra(ConstantUtils.INTENT_FOR_STATE_CODE);

        selectedCity=getIntent().getStringExtra(ConstantUtils.INTENT_FOR_CITY);
        isStateMatch=getIntent().getBooleanExtra(ConstantUtils.INTENT_FOR_STATE_CODE_MATCH,false);
        listAllCities=new ArrayList<>();
        listAllCities= BarNowAppDataController.getInstance(this).getCitiesOfState(stateCode);
        Log.i(TAG, "list City size :"+listAllCities.size());

        // Order matters: setAdapter needs cityListView from inItView, and filterList needs
        // filterCityArray and cityAdapter, which only setAdapter creates.
        inItView();
        inItListener();
        initSearchPlate();
        setAdapter();

    }

    /**
     * Wraps each database row in a CityModel. A row starts selected only when its name equals the
     * incoming city exactly and isStateMatch is true. For example, city "Austin" with the flag
     * false leaves every row unselected, since a city of that name in another state must not be
     * marked.
     */
    private void setAdapter() {
        cityArray = new ArrayList<>();
        filterCityArray=new ArrayList<>();
        for(int i=0;i<listAllCities.size();i++){
            CityModel model=new CityModel();
            model.setCityName(listAllCities.get(i).getCity_name());
            model.setStateCode(listAllCities.get(i).getState_code());
            if(selectedCity!=null && listAllCities.get(i).getCity_name().equals(selectedCity) && isStateMatch){
                model.setSelected(true);
            }else {
                model.setSelected(false);
            }

            cityArray.add(model);
        }

        // Both lists now share the same objects; the adapter gets filterCityArray, so later
        // in-place filtering only needs notifyDataSetChanged.
        filterCityArray.addAll(cityArray);

        cityAdapter = new SelectCityAdapter(this, filterCityArray);
        cityListView.setAdapter(cityAdapter);

    }

    private void inItView() {

        toolbarTitle=(TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.select_your_city));

        toolbarRightImg=(ImageView)findViewById(R.id.toolbar_right_img);
        toolbarRightImg.setVisibility(View.GONE);

        toolBarLftImg=(ImageView)findViewById(R.id.toolbar_lft_img);

        toolbarRightTxt=(TextView)findViewById(R.id.toolbar_right_text);
        toolbarRightTxt.setText(getResources().getString(R.string.next));
        // Next stays hidden until onItemClick selects a city, even when a city was preselected
        // from the intent.
        toolbarRightTxt.setVisibility(View.INVISIBLE);

        placeholderTxt=(TextView)findViewById(R.id.placeHolderText);
        placeholderTxt.setText(getResources().getString(R.string.no_city));
        placeholderTxt.setVisibility(View.GONE);
        cityListView=(ListView)findViewById(R.id.select_listview);
        searchBar=(SearchView)findViewById(R.id.search_bar);
        searchBar.setQueryHint(Html.fromHtml("<font color = #88827C>"
                + getResources().getString(R.string.search_city_hint) + "</font>"));
        searchBar.setIconifiedByDefault(false);
        // Placeholder list; setAdapter replaces it with the filled one.
        cityArray=new ArrayList<>();
    }

    private void inItListener() {
        toolbarRightTxt.setOnClickListener(this);
        searchBar.setOnQueryTextListener(this);
        searchBar.setOnSearchClickListener(this);
        cityListView.setOnItemClickListener(this);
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
     * Keeps the cities whose name starts with the query, ignoring case, in their original order:
     * query "sa" keeps "San Marcos" and "Santa Fe" but not "Mesa". An empty query matches every
     * name and restores the full list. The placeholder is shown only when nothing matches.
     */
    private void filterList(String query){
        filterCityArray.clear();
        for(int i=0;i<cityArray.size();i++){

            if(cityArray.get(i).getCityName().toLowerCase().startsWith(query.toLowerCase())){

                filterCityArray.add(cityArray.get(i));
            }


        }


        if(filterCityArray.size()>0){
            placeholderTxt.setVisibility(View.GONE);
        }else{
            placeholderTxt.setVisibility(View.VISIBLE);
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.toolbar_lft_img:
                onBackPressed();
                break;


            // If the user never tapped a city this is still the city passed in. The caller
            // receives both values and this screen closes with its back animation.
            case R.id.toolbar_right_text:
                Intent resultIntent=new Intent();
                resultIntent.putExtra(ConstantUtils.INTENT_FOR_CITY,getSelectedCity());
                resultIntent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE,stateCode);
                setResult(RESULT_OK, resultIntent);
                onBackPressed();
                break;
        }

    }

    /**
     * Looks up the SearchView's internal framework views by resource name. If the plate is not
     * found nothing is styled; once it is found, the text and close views are used without a null
     * check.
     */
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
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int searchEditid = searchPlate.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
                    final EditText editText = (EditText) searchBar.findViewById(searchEditid);
                    // Clearing the text makes SearchView call onQueryTextChange with an empty
                    // query, which restores the full list.
                    editText.setText("");
                    // TYPE_NULL keeps the soft keyboard from opening right after clearing.
                    editText.setInputType(InputType.TYPE_NULL);
                    // The first touch restores normal text input so the user can type again;
                    // returning false lets the touch still reach the EditText.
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

      // Skips only the case where isStateMatch is true and the tapped city is already the selected
      // one; when the flag is false every tap goes through.
      if((!filterCityArray.get(position).getCityName().equals(getSelectedCity()) && isStateMatch) || !isStateMatch) {

          // position indexes the filtered list, so the tapped model, its name and its state code
          // are all taken from filterCityArray.
          for (int i = 0; i < filterCityArray.size(); i++) {
              if (i == position) {
                  filterCityArray.get(i).setSelected(true);
                  setSelectedCity(filterCityArray.get(i).getCityName());
                  stateCode=filterCityArray.get(i).getStateCode();
              } else {
                  filterCityArray.get(i).setSelected(false);
              }
          }

          // Because both lists hold the same objects, the identity test finds the tapped model in
          // the full list. Every other model there is cleared, including ones hidden by the
          // current filter.
          for (int i = 0; i < cityArray.size(); i++) {
              if (cityArray.get(i) == filterCityArray.get(position)) {
                  cityArray.set(i, filterCityArray.get(position));
              } else {
                  cityArray.get(i).setSelected(false);
              }
          }

          Log.i(TAG, "on " + position + " " + cityArray.get(position).isSelected());

          cityAdapter.notifyDataSetChanged();

          // The loop above has just marked the tapped model selected, so Next becomes visible
          // after every handled tap.
          if (filterCityArray.get(position).isSelected()) {
              toolbarRightTxt.setVisibility(View.VISIBLE);
          } else {
              toolbarRightTxt.setVisibility(View.INVISIBLE);
          }
      }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also reached from the toolbar back icon and from Next, so every exit uses the same slide
        // animation.
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // screen inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        // The session started here is ended in onStop, so Flurry sessions follow the time the
        // screen is visible.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
