/*
 * Runs the preferences tab hosted by UserProfileActivity, where the user picks a city and state,
 * switches private mode and selects bar types. onCreateView binds the views, fills them from the
 * host activity, builds the list and only then attaches listeners. Each edit writes through to
 * fields on the host activity and shows the activity's update button. Tapping that button joins
 * the selected bar ids into a comma-separated string, fills an UpdatePreferenceModel and runs
 * UpdatePreferencesAsynctask when the network check passes. A 200 reply hides the button and
 * copies the sent values into SharedPreferences.
 */
package com.zenritor.barnow.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.activity.SelectStateActivity;
import com.zenritor.barnow.activity.UserProfileActivity;
import com.zenritor.barnow.adapter.ChooseBarTypeAdapter;
import com.zenritor.barnow.asynctask.GetFavBarAsynctask;
import com.zenritor.barnow.asynctask.UpdatePreferencesAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.model.BarTypeModel;
import com.zenritor.barnow.model.UpdatePreferenceModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.DividerItemDecoration;
import com.zenritor.barnow.utils.RecyclerItemClickListener;
import com.zenritor.barnow.utils.Response;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;

/**
 * The fragment is its own listener for network rechecks, task completion, clicks and switch
 * changes.
 */
public class UserPreferencesFragment extends Fragment implements InternetCheckInterFace, OnAsynTaskFinishedListener
        , View.OnClickListener, CompoundButton.OnCheckedChangeListener {


    private static String TAG = UserPreferencesFragment.class.getName();

    private ViewGroup view;

    /**
     * Key passed with the update request's network check; internetCheck compares its argument
     * against keys like this.
     */
    private static String UPDATE_PREFERENCE = "updatePreferences";

    private RelativeLayout chooseCityHolder;

    private SwitchButton toggleButton;

    private Intent intent;

    /**
     * Matched in onActivityResult to recognise the reply from SelectStateActivity.
     */
    private static int CITY_REQUEST_CODE = 100;

    /**
     * Key for which internetCheck runs getFavBarAsynctask, provided that task is non-null.
     */
    private static String FAV_BAR = "favBars";

    private ChooseBarTypeAdapter chooseBarTypeAdapter;

    private RecyclerView recyclerView;

    private ArrayList<Integer> preferredBars;

    private GetFavBarAsynctask getFavBarAsynctask;

    private TextView updatePrefBtn;

    private TextView cityTxt;

    /**
     * The fragment's own list, copied from the activity's list in setAdapter, so a position
     * indexes the same bar type in both.
     */
    private ArrayList<BarTypeModel> barTypeArray;

    private UpdatePreferencesAsynctask updatePreferencesAsynctask;

    /**
     * Created once in inItViews and filled on each update click; on success its values, not the
     * current screen state, are written to SharedPreferences.
     */
    private UpdatePreferenceModel updatePreferenceModel;

    private Response response;

    private SharedPreferences preferences;

    private SharedPreferences.Editor preferencesEditor;

    private ArrayList<String> barList;

    private ArrayList<BarTypeDBModel> barsList;

    private String selectedBarString;

    /**
     * Comma-separated ids of the selected bar types, rebuilt from empty on every update click.
     */
    private String barIdType = "";



    public String getBarIdType() {
        return barIdType;
    }

    public void setBarIdType(String barIdType) {
        this.barIdType = barIdType;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_user_preference, null);
        preferences = getActivity().getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // inItViews must run first because the later steps use the views it binds.
        // setPreferencesData sets the switch before inItListeners attaches its listener, so the
        // initial state does not count as a change.
        inItViews();
        setPreferencesData();
        setAdapter();
        inItListeners();

        return view;
    }

    private void setPreferencesData() {
        // A null or empty state shows the city with the state resource string in parentheses
        // instead.
        if(((UserProfileActivity)getActivity()).getSelectedState()!=null && !((UserProfileActivity)getActivity()).getSelectedState().isEmpty()) {
            cityTxt.setText(((UserProfileActivity) getActivity()).getSelectedCity() + " (" + ((UserProfileActivity) getActivity()).getSelectedState() + ")");
        }
        else{
            cityTxt.setText(((UserProfileActivity) getActivity()).getSelectedCity() + " (" + getResources().getString(R.string.state) + ")");
        }
        // Only the value 1 means private mode; any other value leaves the switch off.
        if(((UserProfileActivity)getActivity()).getPrivateMode()==1){
            toggleButton.setChecked(true);
        }
        else{
            toggleButton.setChecked(false);
        }
    }

    private void inItListeners() {
        chooseCityHolder.setOnClickListener(this);
        toggleButton.setOnCheckedChangeListener(this);
        updatePrefBtn.setOnClickListener(this);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {


                Log.i(TAG,""+position);

                // Selection is flipped in both lists so the activity keeps the choice when
                // setAdapter later rebuilds this list from it.
                if (barTypeArray.get(position).isSelected()) {
                    barTypeArray.get(position).setSelected(false);
                    ((UserProfileActivity)getActivity()).barTypeArray.get(position).setSelected(false);
                } else {
                    barTypeArray.get(position).setSelected(true);
                    ((UserProfileActivity)getActivity()).barTypeArray.get(position).setSelected(true);
                }
                chooseBarTypeAdapter.notifyDataSetChanged();

                // Only the first change reveals the button; isPrefChanged lets inItViews restore
                // its visibility when the view is rebuilt.
                if(updatePrefBtn.getVisibility()==View.GONE){
                    updatePrefBtn.setVisibility(View.VISIBLE);
                    ((UserProfileActivity)getActivity()).isPrefChanged=true;
                }


                return true;
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    private void setAdapter() {

        barTypeArray=new ArrayList<>();
        // addAll copies element references, so the adapter's list holds the same model objects as
        // the activity's list.
        barTypeArray.addAll(((UserProfileActivity)getActivity()).barTypeArray);

        chooseBarTypeAdapter = new ChooseBarTypeAdapter(getActivity(), barTypeArray);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chooseBarTypeAdapter);
        chooseBarTypeAdapter.notifyDataSetChanged();
    }

    private void inItViews() {
        updatePreferenceModel = new UpdatePreferenceModel();
        recyclerView = (RecyclerView) view.findViewById(R.id.preferences_bar_recycler_view);
        chooseCityHolder = (RelativeLayout) view.findViewById(R.id.pref_city_details_holder);
        toggleButton = (SwitchButton) view.findViewById(R.id.private_mode_toggle_btn);
        cityTxt = (TextView) view.findViewById(R.id.pref_city_txt);
        // The button belongs to the activity rather than this layout, so its visibility is driven
        // by the activity's isPrefChanged flag.
        updatePrefBtn = ((UserProfileActivity) getActivity()).updatePrefBtn;
        if (((UserProfileActivity) getActivity()).isPrefChanged) {
            updatePrefBtn.setVisibility(View.VISIBLE);
        } else {
            updatePrefBtn.setVisibility(View.GONE);
        }
    }


    private void goToSelectCity() {
        intent = new Intent(getActivity(), SelectStateActivity.class);
        // The current city and state are passed so the picker opens on them; the choice comes back
        // through onActivityResult.
        intent.putExtra(ConstantUtils.INTENT_FOR_CITY, ((UserProfileActivity)getActivity()).getSelectedCity());
        intent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE, ((UserProfileActivity)getActivity()).getSelectedState());
        startActivityForResult(intent, CITY_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }


    @Override
    public void internetCheck(String isAvailable) {
        // After the connectivity check, only the FAV_BAR key starts a task here; any other key,
        // including UPDATE_PREFERENCE, does nothing.
        if (ConnectivityController.isNetworkAvailable(getActivity(), this, isAvailable)) {

            if (isAvailable.equals(FAV_BAR)) {
                if (getFavBarAsynctask != null) {
                    getFavBarAsynctask.execute();
                }
            }
        }
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Results are matched by task class name, so only update task results are handled.
        if (asynTaskData.getAsynTaskName().equals(UpdatePreferencesAsynctask.class.getName())) {
            Log.i(TAG,"onAsynTaskFinished");
            response = (Response) asynTaskData.getData();
            // Any other status leaves the button visible and isPrefChanged set, so the user can
            // send again.
            if (response.getStatusCode() == 200) {
                updatePrefBtn.setVisibility(View.GONE);
                preferencesEditor.putString(ConstantUtils.USER_CITY_SH, updatePreferenceModel.getCurrent_city());
                preferencesEditor.putString(ConstantUtils.USER_STATE_SH, updatePreferenceModel.getCurrent_state());
                // The private mode was stored with String.valueOf of an int, so parsing it back
                // yields 0 or 1.
                preferencesEditor.putInt(ConstantUtils.USER_PRIVATE_SH, Integer.parseInt(updatePreferenceModel.getPrivate_mode()));
                preferencesEditor.putString(ConstantUtils.USER_BARS_TYPE_SH, updatePreferenceModel.getPreferred_bar_type());

                // apply commits in memory at once and writes to disk in the background.
                preferencesEditor.apply();
                // The screen may have gone while the request ran.
                if (getActivity() != null) ((UserProfileActivity)getActivity()).isPrefChanged=false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_pref_btn:
                // rebuild the id list so deselected bar types are dropped
                setBarIdType("");
                // Duplicate ids are skipped. For example, selected ids 3, 7, 3 give "3", then
                // "3,7", and the second 3 is dropped because ",3,7," contains ",3,". Wrapping both
                // sides in commas stops id 1 from matching "11". With nothing selected the string
                // stays empty.
                for (int i = 0; i < barTypeArray.size(); i++) {
                    if (barTypeArray.get(i).isSelected()) {
                        if(!getBarIdType().equals("")){
                            if(!("," + barIdType + ",").contains("," + barTypeArray.get(i).getBarId() + ",")){
                                barIdType= getBarIdType()+","+barTypeArray.get(i).getBarId();
                            }
                        }else{
                            setBarIdType(""+barTypeArray.get(i).getBarId());
                        }
                    }
                }
                // Private mode, city and state are read from the activity at click time, so
                // changes made on other tabs are included.
                updatePreferenceModel.setPrivate_mode(String.valueOf(((UserProfileActivity)getActivity()).getPrivateMode()));
                updatePreferenceModel.setCurrent_city(((UserProfileActivity)getActivity()).getSelectedCity());
                updatePreferenceModel.setCurrent_state(((UserProfileActivity)getActivity()).getSelectedState());
                updatePreferenceModel.setPreferred_bar_type(getBarIdType());
                callUpdatePreferencesApi();

                break;
            case R.id.pref_city_details_holder:
                goToSelectCity();
                break;
            default:
                break;
        }
    }

    private void callUpdatePreferencesApi() {
        // A new task is built on every click, with this fragment registered to receive its result.
        updatePreferencesAsynctask = new UpdatePreferencesAsynctask(getActivity(), updatePreferenceModel);
        updatePreferencesAsynctask.setOnAsynTaskFinishedListener(this);
        // If the network check fails, nothing is sent and the button stays visible.
        if(ConnectivityController.isNetworkAvailable(getActivity(),UserPreferencesFragment.this,UPDATE_PREFERENCE)) {
            updatePreferencesAsynctask.execute();
            Log.i(TAG,"callUpdatePreferencesApi");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave city and state unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == CITY_REQUEST_CODE) {
                // A null result intent is ignored, so city and state are only replaced when data
                // comes back.
                if (data != null) {
                    ((UserProfileActivity)getActivity()).setSelectedCity(data.getStringExtra(ConstantUtils.INTENT_FOR_CITY));
                    ((UserProfileActivity)getActivity()).setSelectedState(data.getStringExtra(ConstantUtils.INTENT_FOR_STATE_CODE));
                    // The label is rebuilt from the activity's updated fields, so both stay in
                    // step.
                    cityTxt.setText(((UserProfileActivity)getActivity()).getSelectedCity() + " (" + ((UserProfileActivity)getActivity()).getSelectedState() + ")");
                    if(updatePrefBtn.getVisibility()==View.GONE){
                        updatePrefBtn.setVisibility(View.VISIBLE);
                        ((UserProfileActivity)getActivity()).isPrefChanged=true;
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(TAG,"onCheckedChanged"+isChecked);
        // Checked maps to 1 and unchecked to 0, the same encoding setPreferencesData reads and the
        // update request sends.
        if(isChecked){
            ((UserProfileActivity)getActivity()).setPrivateMode(1);
        }
        else{
            ((UserProfileActivity)getActivity()).setPrivateMode(0);
        }
        // Like the other edits, this marks preferences as changed only when the button is still
        // hidden.
        if(updatePrefBtn.getVisibility()==View.GONE){
            updatePrefBtn.setVisibility(View.VISIBLE);
            ((UserProfileActivity)getActivity()).isPrefChanged=true;
        }
    }
}
