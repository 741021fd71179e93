/*
 * Lists the user's favourite bars inside UserProfileActivity, which must also implement
 * onReviewSuccessListener. Rows come first from the activity's favBarsList cache. Only when that
 * cache is empty does GetFavBarAsynctask fetch them, using the device location or empty
 * coordinates, and onAsynTaskFinished then appends the results to both the cache and the local
 * barList. Tapping a row opens BarDetailsActivity for a result, and onActivityResult applies what
 * comes back: an unfavourite removes the row from both lists, and a new review raises the bar's
 * review count and is passed on to the host. A placeholder replaces the list whenever nothing is
 * left to show.
 */
package com.zenritor.barnow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.activity.BarDetailsActivity;
import com.zenritor.barnow.activity.UserProfileActivity;
import com.zenritor.barnow.adapter.FavBarAdapter;
import com.zenritor.barnow.asynctask.GetFavBarAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.FavBarModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByGetFavBar;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.DividerItemDecoration;
import com.zenritor.barnow.utils.RecyclerItemClickListener;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class UserFavBarFragment extends Fragment implements InternetCheckInterFace, OnAsynTaskFinishedListener {

    private static String TAG = UserPreferencesFragment.class.getName();
    /**
     * Key passed to ConnectivityController and echoed back to internetCheck to identify the
     * favourite-bars request.
     */
    private static String FAV_BAR = "favBars";
    /**
     * Request code that marks results coming back from BarDetailsActivity.
     */
    private static int FAV_REQUEST_CODE = 1000;
    private ViewGroup view;
    private RecyclerView barRecyclerView;
    private ArrayList<FavBarModel> barList;
    private FavBarAdapter favBarAdapter;
    private Location location;
    private GetFavBarAsynctask getFavBarAsynctask;
    private ResponseByGetFavBar responseByGetFavBar;
    private Intent intentToBarDetails;
    private RelativeLayout placeholder;
    private ImageView placeholderImg;
    private TextView placeHolderErrorMsg, placeHolderErrorHeadTxt;
    private boolean unFav = false, reviewSuccess = false;
    /**
     * Filled from the BarDetailsActivity result; -1 and the empty id hold until a result arrives.
     */
    private int favBarPos = -1;
    private String particularBarId = "";
    /**
     * Host activity, cast in onAttach; it receives the bar id after a successful review.
     */
    onReviewSuccessListener reviewSuccessListener;


    public UserFavBarFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = (ViewGroup) inflater.inflate(R.layout.fragment_user_fav_bar, null);
        // inItViews must run first because setAdapter configures the recycler view it finds.
        // setAdapter must run before the addAll below because it creates barList.
        inItViews();
        setAdapter();
        // From here on barList and the activity's favBarsList hold the same order, which lets
        // later removals use one index for both.
        barList.addAll(((UserProfileActivity) getActivity()).favBarsList);
        // The network is used only when the cache is empty. With a known location the coordinates
        // go as decimal strings; otherwise both are sent as empty strings.
        if (barList == null || barList.size() == 0) {
            location = AndroidUtils.getLocation(getActivity());
            if (location != null) {
                callGetFavBarApi(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
            } else {
                callGetFavBarApi("", "");
            }
        } else {
            favBarAdapter.notifyDataSetChanged();
        }
        inItListener();
        return view;
    }

    private void inItListener() {
        barRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), barRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {
                Log.i(TAG, "" + position);
                // The bar id is sent as a string, and the row position goes under the same key
                // that onActivityResult reads favBarPos from.
                goToBarDetailsActivity("" + barList.get(position).getBar_id(), barList.get(position).getBar_name(), position);
                return false;
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    private void setAdapter() {
        // The adapter is built over the empty barList; code that fills the list afterwards calls
        // notifyDataSetChanged.
        barList = new ArrayList<>();
        favBarAdapter = new FavBarAdapter(getActivity(), barList);
        barRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        barRecyclerView.setLayoutManager(mLayoutManager);
        barRecyclerView.setItemAnimator(new DefaultItemAnimator());
        barRecyclerView.setAdapter(favBarAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == FAV_REQUEST_CODE) {
                if (data != null) {
                    // Each flag defaults to false, and the position to -1, when its extra is
                    // absent.
                    unFav = data.getBooleanExtra(ConstantUtils.INTENT_UNFAV_DONE, false);
                    reviewSuccess = data.getBooleanExtra(ConstantUtils.INTENT_REVIEW_SUCCESS, false);
                    favBarPos = data.getIntExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, -1);
                    particularBarId = data.getStringExtra(ConstantUtils.INTENT_BAR_ID);

                    // The host is told about every successful review, whatever else the result
                    // reports.
                    if (reviewSuccess) {
                        reviewSuccessListener.reviewSuccess(particularBarId);
                    }

                    // Case one, unfavourited after reviewing: the matching row's review count is
                    // raised, then the row is removed from both lists.
                    if (unFav && reviewSuccess) {
                        if (!particularBarId.isEmpty() && barList != null && barList.size() > 0) {
                            for (int x = 0; x < barList.size(); x++) {
                                // The id extra is parsed to an int for the comparison, so "15"
                                // matches the bar whose id is 15.
                                if (barList.get(x).getBar_id() == Integer.valueOf(particularBarId)) {
                                    ((UserProfileActivity) getActivity()).favBarsList.get(x).setTotal_review(barList.get(x).getTotal_review() + 1);
                                    barList.get(x).setTotal_review(barList.get(x).getTotal_review() + 1);
                                    favBarAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        ((UserProfileActivity) getActivity()).favBarsList.remove(favBarPos);
                        // favBarPos indexes both lists alike because they hold the same order; for
                        // example, favBarPos 2 in a three-row list removes the third row and
                        // leaves two.
                        barList.remove(favBarPos);
                        favBarAdapter.notifyDataSetChanged();
                        // Once the last favourite is gone, the list is hidden and the placeholder
                        // is shown with the no-favourite texts.
                        if (barList != null && barList.size() == 0) {
                            barRecyclerView.setVisibility(View.GONE);
                            placeholderImg.setImageResource(R.drawable.favorite_bar_placeholder);
                            placeHolderErrorHeadTxt.setText(getActivity().getResources().getString(R.string.error_head_on_no_fav_bar));
                            placeHolderErrorMsg.setText(getActivity().getResources().getString(R.string.error_msg_on_no_fav_bar));
                            placeholder.setVisibility(View.VISIBLE);
                        }

                    } else if (unFav && !reviewSuccess) {
                        ((UserProfileActivity) getActivity()).favBarsList.remove(favBarPos);
                        // Case two, unfavourited without a review: the row is removed and no count
                        // changes.
                        barList.remove(favBarPos);
                        favBarAdapter.notifyDataSetChanged();
                        if (barList != null && barList.size() == 0) {
                            barRecyclerView.setVisibility(View.GONE);
                            placeholderImg.setImageResource(R.drawable.favorite_bar_placeholder);
                            placeHolderErrorHeadTxt.setText(getActivity().getResources().getString(R.string.error_head_on_no_fav_bar));
                            placeHolderErrorMsg.setText(getActivity().getResources().getString(R.string.error_msg_on_no_fav_bar));
                            placeholder.setVisibility(View.VISIBLE);
                        }
                    } else if (!unFav && reviewSuccess) {
                        if (!particularBarId.isEmpty() && barList != null && barList.size() > 0) {
                            for (int x = 0; x < barList.size(); x++) {
                                if (barList.get(x).getBar_id() == Integer.valueOf(particularBarId)) {
                                    ((UserProfileActivity) getActivity()).favBarsList.get(x).setTotal_review(barList.get(x).getTotal_review() + 1);
                                    favBarAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void goToBarDetailsActivity(String selectedBarId, String selectedBarName, int position) {
        intentToBarDetails = new Intent(getActivity(), BarDetailsActivity.class);
        intentToBarDetails.putExtra(ConstantUtils.INTENT_BAR_ID, selectedBarId);
        intentToBarDetails.putExtra(ConstantUtils.INTENT_FOR_BAR_NAME, selectedBarName);
        intentToBarDetails.putExtra(ConstantUtils.INTENT_FOR_FAV_BAR_POS, position);
        intentToBarDetails.putExtra(ConstantUtils.INTENT_FROM_FAV_BAR, true);
        // Started for a result, so onActivityResult receives the reply under FAV_REQUEST_CODE; the
        // transition override gives the slide animation.
        startActivityForResult(intentToBarDetails, FAV_REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    private void inItViews() {
        ((UserProfileActivity) getActivity()).updatePrefBtn.setVisibility(View.GONE);
        barRecyclerView = (RecyclerView) view.findViewById(R.id.fav_bar_recycler_view);
        placeholder = (RelativeLayout) view.findViewById(R.id.no_fav_bar_placeholder);
        placeholderImg = (ImageView) view.findViewById(R.id.placeholder_img);
        placeHolderErrorMsg = (TextView) view.findViewById(R.id.placeholder_error_msg_txt);
        placeHolderErrorHeadTxt = (TextView) view.findViewById(R.id.placeholder_error_head_txt);

        // The placeholder texts are set up front, so later paths only need to toggle visibility.
        placeholderImg.setImageResource(R.drawable.favorite_bar_placeholder);
        placeHolderErrorHeadTxt.setText(getActivity().getResources().getString(R.string.error_head_on_no_fav_bar));
        placeHolderErrorMsg.setText(getActivity().getResources().getString(R.string.error_msg_on_no_fav_bar));
    }

    private void callGetFavBarApi(String latitude, String longitude) {
        // The task is built before the connectivity check, so internetCheck can execute this same
        // task once the network is back; until then the placeholder is shown.
        getFavBarAsynctask = new GetFavBarAsynctask(getActivity(), latitude, longitude);
        getFavBarAsynctask.setOnAsynTaskFinishedListener(this);


        if (ConnectivityController.isNetworkAvailable(getActivity(), this, FAV_BAR)) {
            getFavBarAsynctask.execute();
            Log.i(TAG, "callSignInViaEmailAsynctask");
        } else {
            barRecyclerView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(getActivity(), this, isAvailable)) {
            // Runs only for the FAV_BAR key, and only if callGetFavBarApi has prepared a task.
            if (isAvailable.equals(FAV_BAR) && getFavBarAsynctask != null) {
                getFavBarAsynctask.execute();
            }
        }
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Ignores results from other tasks by comparing the class name carried in the result.
        if (asynTaskData.getAsynTaskName().equals(GetFavBarAsynctask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            responseByGetFavBar = (ResponseByGetFavBar) asynTaskData.getData();
            if (responseByGetFavBar != null && responseByGetFavBar.getFavourite_bar() != null && responseByGetFavBar.getFavourite_bar().size() > 0) {
                placeholder.setVisibility(View.GONE);
                barRecyclerView.setVisibility(View.VISIBLE);
                ((UserProfileActivity) getActivity()).favBarsList.addAll(responseByGetFavBar.getFavourite_bar());
                barList.addAll(responseByGetFavBar.getFavourite_bar());
                favBarAdapter.notifyDataSetChanged();
            } else {
                barRecyclerView.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a ClassCastException when the host does not implement
        // onReviewSuccessListener.
        try {
            reviewSuccessListener = (onReviewSuccessListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement onSomeEventListener");
        }
    }

    /**
     * Implemented by the host activity; onActivityResult passes it the bar id string of the
     * reviewed bar.
     */
    public interface onReviewSuccessListener {
        public void reviewSuccess(String success);
    }
}
