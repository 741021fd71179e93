/*
 * Loads a list of followed users and a list of "you may also follow" suggestions through
 * GetFollowingAsynctask, and shows them in a vertical and a horizontal RecyclerView, with a
 * placeholder when the followed list is empty. A long press on a followed row asks for
 * confirmation and then runs UnfollowAsynctask, and a tap on a suggestion's button runs
 * SendFollowRequestAsyntask. Every task reports to the shared onAsynTaskFinished, which picks its
 * branch by the task's class name and then updates the lists, the adapters, the stored following
 * count and the toolbar title. internetCheck, given one of the three tags, checks the network
 * again and executes the last task created for that tag.
 */
package com.zenritor.barnow.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.AlsoFollowAdapter;
import com.zenritor.barnow.adapter.FollwingAdapter;
import com.zenritor.barnow.asynctask.GetFollowingAsynctask;
import com.zenritor.barnow.asynctask.SendFollowRequestAsyntask;
import com.zenritor.barnow.asynctask.UnfollowAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAlsoFollowButtonClickListener;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.AlsoFollowModel;
import com.zenritor.barnow.model.FollowingModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByFollowing;
import com.zenritor.barnow.response.ResponseByUnfollow;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.RecyclerItemClickListener;
import com.zenritor.barnow.utils.Response;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the listener for its own tasks, for connectivity callbacks, for suggestion button taps
 * and for the toolbar back arrow.
 */
public class FollowingActivity extends AppCompatActivity implements OnAsynTaskFinishedListener, InternetCheckInterFace
        , OnAlsoFollowButtonClickListener, View.OnClickListener {
    private static String TAG = FollowingActivity.class.getName();

    private RecyclerView verticalRecyclerView, horizontalRecyclerView;
    private FollwingAdapter follwingAdapter;
    private ArrayList<FollowingModel> followingList;
    private TextView toolbarTitle;
    private ImageView toolBarRightImg, toolbarLftImg;
    private RelativeLayout placeholder, alsoFollowHolder;
    private ImageView placeholderImg;
    private TextView placeHolderErrorMsg, placeHolderErrorHeadTxt;
    /**
     * Holds the latest send-follow reply, read only in the SendFollowRequestAsyntask branch.
     */
    private Response response;
    private AlsoFollowAdapter alsoFollowAdapter;
    private ArrayList<AlsoFollowModel> alsoFollowList;
    private ResponseByFollowing responseByFollowing;
    private ResponseByUnfollow responseByUnfollow;
    private GetFollowingAsynctask getFollowingAsynctask;
    private SendFollowRequestAsyntask sendFollowRequestAsyntask;
    private UnfollowAsynctask unfollowAsynctask;
    /**
     * These three tags are passed to isNetworkAvailable and matched again in internetCheck, so
     * each must stay distinct for the right task to run.
     */
    private static String SEND_REQUEST = "sendRequest";
    private static String UNFOLLOW_REQUEST = "unFollowRequest";
    private static String FOLLOWING = "following";
    /**
     * The suggestion row that the send-follow result being handled updates.
     */
    private int alsoFollowClickedPosition;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * These keep the ids of the last clicked rows. The reply listeners use their own final
     * parameters instead, so a later click cannot change which row an earlier reply updates.
     */
    private int followId, unfollowId;
    /**
     * Row in followingList that is removed when the unfollow task succeeds. It is set from the
     * confirmed dialog, and looked up again for the user of each reply as it arrives.
     */
    private int unFollowClickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_following);
        // Preferences are read before inItViews, which needs the stored count for the title. The
        // views are found before setAdapter attaches the adapters to them. The lists exist before
        // the first reply can arrive.
        preferences = getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        inItViews();
        setAdapter();
        callGetFollowingApi();
        inItListener();
    }

    private void inItListener() {
        toolbarLftImg.setOnClickListener(this);
        // A long press opens the unfollow confirmation for that row. A plain tap does nothing
        // here.
        verticalRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, verticalRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position) {

                return false;
            }

            @Override
            public void onItemLongClick(View view, int position) {
                generateUnfollowAlertDialog(position,getResources().getString(R.string.unfollow_user));

            }
        }));
    }

    /**
     * The task is stored in a field even when there is no network, so internetCheck can execute it
     * later under the UNFOLLOW_REQUEST tag.
     */
    private void callUnfollowRequestApi(final int unfollowId) {
        unfollowAsynctask=new UnfollowAsynctask(this,unfollowId);
        // Each reply removes the row of the user it unfollows, looked up again when it arrives,
        // since an earlier reply may have removed a row meanwhile.
        unfollowAsynctask.setOnAsynTaskFinishedListener(new OnAsynTaskFinishedListener() {
            @Override
            public void onAsynTaskFinished(AsynTaskData asynTaskData) {
                // -1 means the user is no longer in the list, for example when another reply has
                // already removed it. Such a reply is dropped, so remove never receives -1.
                unFollowClickedPosition = -1;
                for (int i = 0; i < followingList.size(); i++) {
                    if (followingList.get(i).getFollowing_id() == unfollowId) unFollowClickedPosition = i;
                }
                if (unFollowClickedPosition != -1) FollowingActivity.this.onAsynTaskFinished(asynTaskData);
            }
        });
        if(ConnectivityController.isNetworkAvailable(this,this,UNFOLLOW_REQUEST)){
            unfollowAsynctask.execute();
        }
    }

    private void callGetFollowingApi() {
        getFollowingAsynctask = new GetFollowingAsynctask(this);
        getFollowingAsynctask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, FOLLOWING)) {
            getFollowingAsynctask.execute();
        }
    }

    private void inItViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // The title is the heading followed by the stored count in brackets, for example the
        // heading plus " (5)" when five is stored, or " (0)" when nothing is stored yet.
        toolbarTitle.setText(getResources().getString(R.string.following_head) + " (" +
                preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0) + ")");
        toolBarRightImg = (ImageView) findViewById(R.id.toolbar_right_img);
        toolBarRightImg.setVisibility(View.GONE);
        toolbarLftImg = (ImageView) findViewById(R.id.toolbar_lft_img);
        verticalRecyclerView = (RecyclerView) findViewById(R.id.following_recycler_view);
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.following_suggestion_recyclerview);
        alsoFollowHolder = (RelativeLayout) findViewById(R.id.also_follower_holder);
        // The suggestion strip stays hidden until a reply brings at least one suggestion.
        alsoFollowHolder.setVisibility(View.GONE);
        placeholder = (RelativeLayout) findViewById(R.id.following_placeholder);
        placeholderImg = (ImageView) findViewById(R.id.placeholder_img);
        placeHolderErrorMsg = (TextView) findViewById(R.id.placeholder_error_msg_txt);
        placeHolderErrorHeadTxt = (TextView) findViewById(R.id.placeholder_error_head_txt);
        placeholderImg.setImageResource(R.drawable.following_follower_placeholder);
        placeHolderErrorHeadTxt.setText(getResources().getString(R.string.error_head_on_no_following));
        placeHolderErrorMsg.setText(getResources().getString(R.string.error_msg_on_no_following));

    }

    private void setAdapter() {
        /****************** Setting Adapter for Vertical Recyclerview ********************/
        followingList = new ArrayList<>();
        // The adapter is given the same list that later replies add to and remove from, so every
        // change is followed by a notify call.
        follwingAdapter = new FollwingAdapter(this, followingList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        verticalRecyclerView.setLayoutManager(mLayoutManager);
        verticalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        verticalRecyclerView.setAdapter(follwingAdapter);

        /****************Setting Adapter for Horizontal Recyclerview **********/
        alsoFollowList = new ArrayList<>();
        alsoFollowAdapter = new AlsoFollowAdapter(this, alsoFollowList);
        alsoFollowAdapter.setOnAlsoFollowButtonClickListener(this);
        // The suggestions scroll sideways, in normal order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(layoutManager);
        horizontalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        horizontalRecyclerView.setAdapter(alsoFollowAdapter);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views inflated by this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-back animation once the activity finishes.
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // The task class name tells which request this reply belongs to. A name that matches no
        // branch is ignored.
        if (asynTaskData.getAsynTaskName().equals(GetFollowingAsynctask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            responseByFollowing = (ResponseByFollowing) asynTaskData.getData();
            if (responseByFollowing != null) {
                // The followed list and the suggestions are checked separately. An empty followed
                // list shows the placeholder and can still show suggestions.
                if (responseByFollowing.getFollowing() != null && responseByFollowing.getFollowing().size() > 0) {
                    placeholder.setVisibility(View.GONE);
                    verticalRecyclerView.setVisibility(View.VISIBLE);
                    // Rows are appended to the existing list rather than replacing it.
                    followingList.addAll(responseByFollowing.getFollowing());
                    follwingAdapter.notifyDataSetChanged();
                } else {
                    placeholder.setVisibility(View.VISIBLE);
                    verticalRecyclerView.setVisibility(View.GONE);

                }
                /******************** Checking and Setting Adapter for Suggestion **********************/
                if (responseByFollowing.getYou_may_also_follow() != null && responseByFollowing.getYou_may_also_follow().size() > 0) {
                    alsoFollowHolder.setVisibility(View.VISIBLE);
                    alsoFollowList.addAll(responseByFollowing.getYou_may_also_follow());
                    alsoFollowAdapter.notifyDataSetChanged();
                }
            } else {
                // A null reply, as from a failed load, shows the placeholder and hides both lists.
                placeholder.setVisibility(View.VISIBLE);
                verticalRecyclerView.setVisibility(View.GONE);
                alsoFollowHolder.setVisibility(View.GONE);
            }

        } else if (asynTaskData.getAsynTaskName().equals(SendFollowRequestAsyntask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            response = (Response) asynTaskData.getData();
            // Only a 200 status changes the row, setting request_status to 0. Because
            // onAlsoFollowButtonClick only sends for -1, that row sends no second request.
            if (response.getStatusCode() == 200) {
                alsoFollowList.get(alsoFollowClickedPosition).setRequest_status(0);
                alsoFollowAdapter.notifyDataSetChanged();
            }
        } else if (asynTaskData.getAsynTaskName().equals(UnfollowAsynctask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            responseByUnfollow=(ResponseByUnfollow)asynTaskData.getData();
            if(responseByUnfollow!=null){
                Log.i(TAG,"reponseByUnFollow "+responseByUnfollow.getFollowing_count());
                // The row is removed by the position looked up for this reply. The displayed count
                // comes from the server response, not from the list size.
                followingList.remove(unFollowClickedPosition);
                follwingAdapter.notifyDataSetChanged();
                // The server's count is stored first, then read back for the title and the empty
                // check, so both use the same value.
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWING_COUNT_SH,responseByUnfollow.getFollowing_count());
                preferencesEditor.apply();
                toolbarTitle.setText(getResources().getString(R.string.following_head) + " (" +
                        preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, 0) + ")");
                // The placeholder is chosen by the stored count, not by the list size.
                if(preferences.getInt(ConstantUtils.USER_FOLLOWING_COUNT_SH,0)==0){
                    verticalRecyclerView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        // The network is checked again. If it is still missing, nothing runs here.
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable)) {
            if (isAvailable.equals(FOLLOWING)) {
                // The null checks cover a tag whose task was never created.
                if (getFollowingAsynctask != null) {
                    getFollowingAsynctask.execute();
                }
            } else if (isAvailable.equals(SEND_REQUEST)) {
                if (sendFollowRequestAsyntask != null) {
                    sendFollowRequestAsyntask.execute();
                }
            } else if(isAvailable.equals(UNFOLLOW_REQUEST)){
                if(unfollowAsynctask!=null){
                    unfollowAsynctask.execute();
                }
            }
        }
    }

    @Override
    public void onAlsoFollowButtonClick(View v, int position) {
        Log.i(TAG, "onAlsoFollowButtonClick " + position);
        // Only rows with request_status -1 send a request. The clicked position is saved for the
        // reply, but the reply looks the row up again by id.
        if (alsoFollowList.get(position).getRequest_status() == -1) {
            alsoFollowClickedPosition = position;
            followId = alsoFollowList.get(position).getFollowing_id();
            callSendFollowingRequestApi(followId);
        }
    }

    private void callSendFollowingRequestApi(final int followId) {
        sendFollowRequestAsyntask = new SendFollowRequestAsyntask(this, followId);
        // Each reply marks the suggestion it was sent for, looked up again when it arrives.
        sendFollowRequestAsyntask.setOnAsynTaskFinishedListener(new OnAsynTaskFinishedListener() {
            @Override
            public void onAsynTaskFinished(AsynTaskData asynTaskData) {
                // The suggestion is looked up by id when the reply arrives. If several rows match,
                // the last one wins.
                for (int i = 0; i < alsoFollowList.size(); i++) {
                    if (alsoFollowList.get(i).getFollowing_id() == followId) alsoFollowClickedPosition = i;
                }
                FollowingActivity.this.onAsynTaskFinished(asynTaskData);
            }
        });
        if (ConnectivityController.isNetworkAvailable(this, this, SEND_REQUEST)) {
            sendFollowRequestAsyntask.execute();
        }
    }

    @Override
    protected void onStart() {
        // Starts an analytics session for each start of the activity. onStop ends it.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back arrow is handled, and it behaves like the system back button.
        switch (v.getId()) {
            case R.id.toolbar_lft_img:
                onBackPressed();
                break;
        }
    }
    /**
     * Shows a Yes/No dialog. Only Yes starts the unfollow request, taking the id from the row at
     * the given position.
     */
    private void generateUnfollowAlertDialog(final int position, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(FollowingActivity.this);
        alertDialog.setMessage(message);
        // The dialog is built not cancelable, so it closes only through Yes or No.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id of the confirmed row goes with the request, so its reply removes that
                // row.
                unfollowId=followingList.get(position).getFollowing_id();
                unFollowClickedPosition=position;
                callUnfollowRequestApi(unfollowId);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        alertDialog.show();
        alertDialog.setCancelable(true);
    }
}
