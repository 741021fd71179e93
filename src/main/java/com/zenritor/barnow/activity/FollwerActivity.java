/*
 * Shows the user's followers in two lists, pending requests and accepted followers, and lets the
 * user confirm a pending request. onCreate reads the shared preferences, binds the views, sets up
 * both adapters and then starts the followers fetch. onAsynTaskFinished handles both kinds of task
 * result by comparing the task's class name. The fetch result fills the two lists, and a confirmed
 * request moves its row from the pending list to the accepted list. The confirm reply also updates
 * the stored follower count and the toolbar title. If the network is down, internetCheck later
 * runs the task kept for the matching tag.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.CurrentFollowerAdapter;
import com.zenritor.barnow.adapter.NewFollowerAdapter;
import com.zenritor.barnow.asynctask.ConfirmRequestAsynctask;
import com.zenritor.barnow.asynctask.GetFollowersAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.listener.OnListSpecificItemClickListener;
import com.zenritor.barnow.model.FollowersModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByFollowers;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * This Activity shows the List Of Followers
 */

public class FollwerActivity extends AppCompatActivity implements OnAsynTaskFinishedListener,
        InternetCheckInterFace,OnListSpecificItemClickListener, View.OnClickListener {
    private static String TAG = FollowingActivity.class.getName();
    /**
     * Tag passed to the connectivity check for the followers fetch and matched again in
     * internetCheck, so it must stay equal in both places.
     */
    private static String FOLLOWER = "follower";
    /**
     * Tag for the confirm request, used the same way as FOLLOWER.
     */
    private static String CONFIRM_REQUEST = "confirmRequest";
    private TextView toolbarTitle,newFollowerHead,currentFollowerHead,placeHolderErrorMsg,placeHolderErrorHeadTxt;
    private ImageView toolBarRightImg,toolbarLftImg, placeholderImg;
    private RecyclerView newFollowerRView,currentFollowerRView;

    private NewFollowerAdapter newFollowerAdapter;
    private CurrentFollowerAdapter currentFollowerAdapter;
    /**
     * Backing lists for the two adapters; adapters are notified after each change, and results are
     * appended with addAll, never cleared.
     */
    private ArrayList<FollowersModel> newFollowerList,currentFollowerList;
    private GetFollowersAsynctask getFollowersAsynctask;
    private Response response;
    private ConfirmRequestAsynctask confirmRequestAsynctask;
    private RelativeLayout placeholder;
    /**
     * Index into newFollowerList shared between the click handler and the confirm reply handler;
     * the reply listener resets it to -1 or to the row it finds.
     */
    private int clickedPosition;
    private ResponseByFollowers responseByFollowers;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers);
        // Preferences are loaded before inItViews because the toolbar title reads the stored
        // follower count.
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        inItViews();
        inItListeners();
        // The lists and adapters must exist before the fetch, since its result is added into these
        // lists.
        setAdapter();
        callGetFollowersApi();

    }


    private void inItListeners() {
        toolbarLftImg.setOnClickListener(this);

    }


    private void callGetFollowersApi() {
        // The task is kept in a field so internetCheck can execute it once the network is back.
        getFollowersAsynctask = new GetFollowersAsynctask(this);
        getFollowersAsynctask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, FOLLOWER)){
            getFollowersAsynctask.execute();
        }
    }

    private void setAdapter() {
        newFollowerList=new ArrayList<FollowersModel>();
        newFollowerAdapter = new NewFollowerAdapter(this, newFollowerList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        newFollowerRView.setLayoutManager(mLayoutManager);
        // Only the pending-request adapter reports item clicks, so only those rows can trigger a
        // confirm request.
        newFollowerAdapter.setOnListSpecificItemClickListener(this);
        newFollowerRView.setAdapter(newFollowerAdapter);

        currentFollowerList=new ArrayList<FollowersModel>();
        currentFollowerAdapter = new CurrentFollowerAdapter(this, currentFollowerList);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(getApplicationContext());
        currentFollowerRView.setLayoutManager(mLayoutManager2);
        currentFollowerRView.setAdapter(currentFollowerAdapter);
    }

    private void inItViews() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        // Title is the heading text plus the stored count in brackets, e.g. a stored count of 3
        // gives the heading followed by " (3)"; 0 is used if nothing is stored.
        toolbarTitle.setText(getResources().getString(R.string.followers_head)
                +" "+"("+preferences.getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH,0)+")");
        toolBarRightImg = (ImageView) findViewById(R.id.toolbar_right_img);
        toolBarRightImg.setVisibility(View.GONE);
        toolbarLftImg =(ImageView)findViewById(R.id.toolbar_lft_img);
        newFollowerHead=(TextView)findViewById(R.id.new_followers_head_txt);
        currentFollowerHead=(TextView)findViewById(R.id.current_followers_head_txt);
        // Both section headings start hidden and are shown only when their list receives rows.
        newFollowerHead.setVisibility(View.GONE);
        currentFollowerHead.setVisibility(View.GONE);
        newFollowerRView=(RecyclerView)findViewById(R.id.new_follower_recycler_view);
        currentFollowerRView=(RecyclerView)findViewById(R.id.current_follower_recycler_view);
        placeholder =(RelativeLayout)findViewById(R.id.follower_placeholder);
        placeholderImg=(ImageView)findViewById(R.id.placeholder_img);
        placeHolderErrorMsg = (TextView)findViewById(R.id.placeholder_error_msg_txt);
        placeHolderErrorHeadTxt = (TextView)findViewById(R.id.placeholder_error_head_txt);
        // The placeholder content is set here once; the visibility of the placeholder is switched
        // in onAsynTaskFinished.
        placeholderImg.setImageResource(R.drawable.following_follower_placeholder);
        placeHolderErrorHeadTxt.setText(getResources().getString(R.string.error_head_on_no_follower));
        placeHolderErrorMsg.setText(getResources().getString(R.string.error_msg_on_no_follower));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right,R.anim.slide_right_info);
    }

    //Get Response From Api's

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        Log.i(TAG,"onAsynTaskFinished");
        // Results are told apart by the name of the task class that produced them.
        if (asynTaskData.getAsynTaskName().equals(GetFollowersAsynctask.class.getName())){
            responseByFollowers = (ResponseByFollowers)asynTaskData.getData();
            // A null result hides both sections and shows the no-followers placeholder.
            if (responseByFollowers==null){
                //setting visibility of new Follower
                newFollowerHead.setVisibility(View.GONE);
                newFollowerRView.setVisibility(View.GONE);

                //setting visibility of current Follower
                currentFollowerHead.setVisibility(View.GONE);
                currentFollowerRView.setVisibility(View.GONE);

                placeholder.setVisibility(View.VISIBLE);
            }else {
                // If both lists come back null or empty, no section is shown and the placeholder
                // shows again below.
                placeholder.setVisibility(View.GONE);
                if (responseByFollowers.getFollowers_new_request()!=null&&responseByFollowers.getFollowers_new_request().size()>0){
                    newFollowerHead.setVisibility(View.VISIBLE);
                    newFollowerRView.setVisibility(View.VISIBLE);
                    newFollowerList.addAll(responseByFollowers.getFollowers_new_request());
                    newFollowerAdapter.notifyDataSetChanged();
                }
                if (responseByFollowers.getFollowers_accepted()!=null&&responseByFollowers.getFollowers_accepted().size()>0){
                    currentFollowerHead.setVisibility(View.VISIBLE);
                    currentFollowerRView.setVisibility(View.VISIBLE);
                    currentFollowerList.addAll(responseByFollowers.getFollowers_accepted());
                    currentFollowerAdapter.notifyDataSetChanged();
                }
                if (newFollowerList.isEmpty() && currentFollowerList.isEmpty()) {
                    placeholder.setVisibility(View.VISIBLE);
                }
            }
        }else if (asynTaskData.getAsynTaskName().equals(ConfirmRequestAsynctask.class.getName())){
            response=(Response)asynTaskData.getData();
            // Only a 200 status changes the lists; any other status leaves the screen as it was.
            if (response.getStatusCode()==200){
                // Add before remove, because remove shifts later rows down. clickedPosition indexes
                // the accepted row in newFollowerList, as looked up when the reply arrived.
                currentFollowerList.add(newFollowerList.get(clickedPosition));
                newFollowerList.remove(clickedPosition);


                if (currentFollowerList.size()>0){
                    if (currentFollowerHead.getVisibility()==View.GONE){
                        currentFollowerHead.setVisibility(View.VISIBLE);
                    }
                    if (currentFollowerRView.getVisibility()==View.GONE){
                        currentFollowerRView.setVisibility(View.VISIBLE);
                    }
                }else {
                    currentFollowerHead.setVisibility(View.GONE);
                    currentFollowerRView.setVisibility(View.GONE);
                }

                // When the last pending request is accepted, the pending section is hidden rather
                // than left as an empty heading.
                if (newFollowerList.size()>0){
                    if (newFollowerHead.getVisibility()==View.GONE){
                        newFollowerHead.setVisibility(View.VISIBLE);
                    }
                    if (newFollowerRView.getVisibility()==View.GONE){
                        newFollowerRView.setVisibility(View.VISIBLE);
                    }
                }else {
                    newFollowerHead.setVisibility(View.GONE);
                    newFollowerRView.setVisibility(View.GONE);
                }
                // The stored count is overwritten with the accepted list size, e.g. 2 accepted
                // rows plus the one just confirmed stores 3, and the title below is rebuilt from
                // that stored value.
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, currentFollowerList.size());
                preferencesEditor.apply();
                currentFollowerAdapter.notifyDataSetChanged();
                newFollowerAdapter.notifyDataSetChanged();
                toolbarTitle.setText(getResources().getString(R.string.followers_head)
                        +" "+"("+preferences.getInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH,0)+")");
            }
        }
    }

    //Get Called Back When Internet Connection is available for the intended action with it's tag
    @Override
    public void internetCheck(String isAvailable) {
        // The network is checked again with the same tag before retrying the task that was kept
        // for it.
        if (ConnectivityController.isNetworkAvailable(this,this,isAvailable)){
            if (isAvailable.equals(FOLLOWER)){
                // The null check covers a tag whose task was never created, so that tag runs
                // nothing.
                if (getFollowersAsynctask!=null){
                    getFollowersAsynctask.execute();
                }
            }else if (isAvailable.equals(CONFIRM_REQUEST)){
                if (confirmRequestAsynctask!=null){
                    confirmRequestAsynctask.execute();
                }
            }
        }
    }


    //This Method get Called from Adapter when any item is clicked
    @Override
    public void onSpecificItemClick(View view, int position) {
        // position indexes newFollowerList at the time of the click.
        clickedPosition = position;
        // The follower id is read before the request is sent, so the reply can find the row by id
        // even if the rows have shifted.
        callConfirmRequestAPI(newFollowerList.get(position).getFollowers_id());
        Log.i(TAG,"onSpecificItemClick "+position);
    }

    /**
     * followId is final so the anonymous listener below can capture it for its lookup.
     */
    private void callConfirmRequestAPI(final int followId) {
        confirmRequestAsynctask = new ConfirmRequestAsynctask(this, followId);
        // Each reply moves the row of the follower it confirms, looked up again when it arrives,
        // since an earlier reply may have moved rows meanwhile. A row already moved is left.
        confirmRequestAsynctask.setOnAsynTaskFinishedListener(new OnAsynTaskFinishedListener() {
            @Override
            public void onAsynTaskFinished(AsynTaskData asynTaskData) {
                // -1 marks the follower as not found; if the id appears more than once, the last
                // matching row wins.
                clickedPosition = -1;
                for (int i = 0; i < newFollowerList.size(); i++) {
                    if (newFollowerList.get(i).getFollowers_id() == followId) clickedPosition = i;
                }
                // The shared handler reads clickedPosition, so clickedPosition must be set first.
                if (clickedPosition != -1) FollwerActivity.this.onAsynTaskFinished(asynTaskData);
            }
        });
        if (ConnectivityController.isNetworkAvailable(this, this, CONFIRM_REQUEST)){
            confirmRequestAsynctask.execute();
        }
    }

    //Flurry agent session tracking
    @Override
    protected void onStart() {
        // The analytics session starts before super.onStart and ends in onStop, so it covers the
        // time the screen is visible.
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
        switch (v.getId()){
            // The toolbar's left image acts as a back button and uses the same slide-out
            // animation.
            case R.id.toolbar_lft_img:
                onBackPressed();
                break;
        }

    }
}
