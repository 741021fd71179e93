/*
 * Shows a user's feeds in a RecyclerView and a ListView. Both are backed by the lists
 * userFeedsList and showReview that the hosting UserProfileActivity owns. Pages are fetched with
 * GetUserFeedsAsynctask, first when the fragment is created with an empty list and then whenever
 * the activity's nested scroll view reaches its bottom. Each response is stripped of videos this
 * user has already seen before it is appended. Item clicks come back through FeedsListener: a
 * click can expand a review, play a video (a fully watched video is then removed), or open a
 * report dialog.
 */
package com.zenritor.barnow.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.activity.PlayVideoActivity;
import com.zenritor.barnow.activity.UserProfileActivity;
import com.zenritor.barnow.adapter.FeedsAdapter;
import com.zenritor.barnow.adapter.FeedsListAdapter;
import com.zenritor.barnow.asynctask.GetUserFeedsAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.listener.FeedsListener;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnApplyPaggingListener;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUserFeeds;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;

import java.util.List;

/**
 * Serves as its own listener for finished async tasks, for connectivity retries and for clicks on
 * feed items, so all three callbacks work on the same view and paging state.
 */
public class UserFeedsFragment extends Fragment implements OnAsynTaskFinishedListener, InternetCheckInterFace, FeedsListener {
    private static String TAG = UserFeedsFragment.class.getName();

    private ViewGroup view;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout placeholder;
    private ImageView placeholderImg;
    private TextView placeHolderErrorMsg, placeHolderErrorHeadTxt;
    /**
     * Latest page response, null until the first one arrives; its next_page value decides whether
     * scrolling may request another page.
     */
    private ResponseByUserFeeds responseByUserFeeds;
    /**
     * Kept so that internetCheck can run the pending request once the network is back.
     */
    private GetUserFeedsAsynctask getUserFeedsAsynctask;
    private ListView feedsListView;
    private FeedsListAdapter feedsListAdapter;
    private FeedsAdapter feedsAdapter;
    private ProgressBar progressBar;
    private Location location;
    private OnApplyPaggingListener onApplyPaggingListener;
    /**
     * Request code for PlayVideoActivity, matched in onActivityResult.
     */
    private static int PLAY_VIDEO_CODE = 200;
    /**
     * Key handed to the connectivity check and echoed back to internetCheck to identify which
     * request to resume.
     */
    private static String USER_FEEDS = "userFeeds";
    private ReportDialog reportDialog;
    //Pagging usesVariable
    private int pastVisiblesItems, visibleItemCount, totalItemCount, previousTotal, firstVisibleItemIndex;
    private int pageNum = 1;
    /**
     * Starts true, so the scroll listener asks for no further page until onAsynTaskFinished clears
     * it.
     */
    private boolean loading = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (ViewGroup) inflater.inflate(R.layout.fragment_user_feeds, null);
        preferences = getActivity().getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Views must be looked up first, because setAdapter attaches adapters to recyclerView and
        // feedsListView.
        inItViews();
        setAdapter();
        inItListeners();
        // Feeds already held by the activity are only redrawn, with no request; page 1 is fetched
        // only when that list is null or empty.
        if (((UserProfileActivity) getActivity()).userFeedsList != null && ((UserProfileActivity) getActivity()).userFeedsList.size() != 0) {
            feedsListAdapter.notifyDataSetChanged();
            feedsAdapter.notifyDataSetChanged();
        } else
            callGetUserFeedApi(pageNum);
        return view;
    }

    private void inItListeners() {

    }

    private void inItViews() {
        ((UserProfileActivity) getActivity()).updatePrefBtn.setVisibility(View.GONE);
        recyclerView = (RecyclerView) view.findViewById(R.id.feed_recycler_view);
        placeholder = (RelativeLayout) view.findViewById(R.id.no_feeds_placeholder);
        placeholderImg = (ImageView) view.findViewById(R.id.placeholder_img);
        placeHolderErrorMsg = (TextView) view.findViewById(R.id.placeholder_error_msg_txt);
        placeHolderErrorHeadTxt = (TextView) view.findViewById(R.id.placeholder_error_head_txt);
        // Sets up the empty-state placeholder, which is shown whenever there is nothing to list.
        placeholderImg.setImageResource(R.drawable.favorite_bar_placeholder);
        placeHolderErrorHeadTxt.setText(getActivity().getResources().getString(R.string.error_head_on_no_user_feeds));
        placeHolderErrorMsg.setText(getActivity().getResources().getString(R.string.error_msg_on_no_user_feeds));
        feedsListView = (ListView) view.findViewById(R.id.feed_list_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    private void setAdapter() {
        // Both adapters get the same activity lists, so any add or remove on them must be followed
        // by a notify on both adapters.
        feedsAdapter = new FeedsAdapter(getActivity(), ((UserProfileActivity) getActivity()).userFeedsList,
                ((UserProfileActivity) getActivity()).showReview);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        feedsAdapter.setFeedsListener(this);
        recyclerView.setAdapter(feedsAdapter);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        feedsListAdapter = new FeedsListAdapter(getActivity(), ((UserProfileActivity) getActivity()).userFeedsList,
                ((UserProfileActivity) getActivity()).showReview);
        feedsListAdapter.setFeedsListener(this);
        feedsListView.setAdapter(feedsListAdapter);
        // The listener is set on the activity's static scroll view and acts only while
        // UserProfileActivity.fragmentId is 1.
        UserProfileActivity.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (UserProfileActivity.fragmentId == 1) {
                    View view = v.getChildAt(v.getChildCount() - 1);
                    // Compares the last child's bottom with the visible bottom edge; with a child
                    // bottom of 2400, a height of 800 and scrollY at 1600, diff is 2400 - (800 +
                    // 1600) = 0.
                    int diff = (view.getBottom() - (v.getHeight() + v
                            .getScrollY()));
                    // if diff is zero, then the bottom has been reached
                    if (diff == 0) {
                        Log.i(TAG, "Bottom have reached");
                        // pageNum is incremented before the request, so the pages load as 1, 2, 3
                        // and so on. More pages are asked for only online, while no page is
                        // loading, after a response whose next_page reads "true", in any letter
                        // case.
                        if (ConnectivityController.isNetworkAvailable(getActivity()) && !loading && responseByUserFeeds != null && responseByUserFeeds.getNext_page().toLowerCase().equals("true")) {
                            // Set before the call, so further scroll events at the bottom start no
                            // second request while this one runs.
                            loading = true;
                            callGetUserFeedApi(++pageNum);
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    private void callGetUserFeedApi(int pageNum) {
        // A new task is built for every page, because an AsyncTask instance can execute only once.
        getUserFeedsAsynctask = new GetUserFeedsAsynctask(getActivity(), pageNum);
        getUserFeedsAsynctask.setOnAsynTaskFinishedListener(this);
        // This fragment and USER_FEEDS are passed along so the connectivity helper can report back
        // through internetCheck.
        if (ConnectivityController.isNetworkAvailable(getActivity(), this, USER_FEEDS)) {
            getUserFeedsAsynctask.execute();
            Log.i(TAG, "callGetUserProfileApi");
        } else {
            // Offline, the list is hidden and the placeholder is shown instead.
            recyclerView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Other task results reaching this listener are ignored; only results named after
        // GetUserFeedsAsynctask are handled.
        if (asynTaskData.getAsynTaskName().equals(GetUserFeedsAsynctask.class.getName())) {
            Log.i(TAG, "onAsynTaskFinished");
            responseByUserFeeds = (ResponseByUserFeeds) asynTaskData.getData();
            // Cleared for every response, including a null one, so paging can be tried again
            // later.
            loading = false;
            if (progressBar.getVisibility() == View.VISIBLE)
                progressBar.setVisibility(View.GONE);
            if (responseByUserFeeds != null && responseByUserFeeds.getUser_feeds() != null && responseByUserFeeds.getUser_feeds().size() > 0) {
                placeholder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // drop feeds whose video this user has already seen
                for (int i = 0; i < responseByUserFeeds.getUser_feeds().size(); ) {
                    // Seen videos are looked up per feed type for the current auth token, which
                    // defaults to an empty string when none is stored.
                    List<Integer> videoListInt = BarNowAppDataController.getInstance(getActivity()).getSeenVideoFeedList(preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, ""),
                            responseByUserFeeds.getUser_feeds().get(i).getFeed_type());
                    if (videoListInt.contains(responseByUserFeeds.getUser_feeds().get(i).getFeed_id())) {
                        responseByUserFeeds.getUser_feeds().remove(i);
                    } else
                        i++;
                }
                if (responseByUserFeeds.getUser_feeds() != null && responseByUserFeeds.getUser_feeds().size() > 0) {
                    // New feeds go after the existing ones; with 10 items and 3 new, rows 10, 11
                    // and 12 are announced as inserted.
                    int initialSize = ((UserProfileActivity) getActivity()).userFeedsList.size();
                    ((UserProfileActivity) getActivity()).userFeedsList.addAll(responseByUserFeeds.getUser_feeds());
                    // showReview must stay the same length as userFeedsList, and each new feed
                    // starts with its review collapsed (false).
                    for (int i = 0; i < responseByUserFeeds.getUser_feeds().size(); i++)
                        ((UserProfileActivity) getActivity()).showReview.add(false);
                    for (int i = 0; i < responseByUserFeeds.getUser_feeds().size(); i++){
                        feedsAdapter.notifyItemInserted(initialSize + i);
                    }
                    feedsListAdapter.notifyDataSetChanged();
                } else if (((UserProfileActivity) getActivity()).userFeedsList == null || ((UserProfileActivity) getActivity()).userFeedsList.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    placeholder.setVisibility(View.VISIBLE);
                }
            } else if (((UserProfileActivity) getActivity()).userFeedsList == null || ((UserProfileActivity) getActivity()).userFeedsList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                placeholder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        // The network is checked again, and only the stored feeds request, matched by key, is
        // executed.
        if (ConnectivityController.isNetworkAvailable(getActivity(), this, isAvailable)) {
            if (isAvailable.equals(USER_FEEDS) && getUserFeedsAsynctask != null)
                getUserFeedsAsynctask.execute();
        }
    }

    @Override
    public void onMoreTxtClick(View v, int position) {
        Log.i(TAG, "onMoreStringClicked " + position);
        ((UserProfileActivity) getActivity()).showReview.set(position, true);
        feedsAdapter.notifyItemChanged(position);
        feedsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayImgClick(View v, int position) {
        Log.i(TAG, "onPlayImgClick " + position);
        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
        // The list position travels with the intent and comes back in the result, so the watched
        // feed can be removed.
        intent.putExtra(ConstantUtils.INTENT_FOR_PLAY_VIDEO, ((UserProfileActivity) getActivity()).userFeedsList.get(position).getVideo_url().trim());
        intent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_ID, ((UserProfileActivity) getActivity()).userFeedsList.get(position).getFeed_id());
        intent.putExtra(ConstantUtils.INTENT_FOR_VIDEO_FEED_TYPE, ((UserProfileActivity) getActivity()).userFeedsList.get(position).getFeed_type());
        intent.putExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, position);
        startActivityForResult(intent, PLAY_VIDEO_CODE);
        // Applies the slide animation to the activity transition that was just started.
        getActivity().overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    @Override
    public void onFlagImgClick(View v, int position) {
        Bundle bundle = new Bundle();
        // The report dialog receives the feed's id and type as arguments and is shown through the
        // activity's platform FragmentManager.
        bundle.putInt(ConstantUtils.INTENT_FOR_FEED_ID,
                ((UserProfileActivity) getActivity()).userFeedsList.get(position).getFeed_id());
        bundle.putInt(ConstantUtils.INTENT_FOR_FEED_TYPE,
                ((UserProfileActivity) getActivity()).userFeedsList.get(position).getFeed_type());
        reportDialog = new ReportDialog();
        reportDialog.setArguments(bundle);
        reportDialog.show(getActivity().getFragmentManager(), ConstantUtils.REPORT_DIALOG);
    }

    public OnApplyPaggingListener getOnApplyPaggingListener() {
        return onApplyPaggingListener;
    }

    public void setOnApplyPaggingListener(OnApplyPaggingListener onApplyPaggingListener) {
        this.onApplyPaggingListener = onApplyPaggingListener;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Acts only on a successful PlayVideoActivity result that carries data.
        if (resultCode == activity.RESULT_OK && requestCode == PLAY_VIDEO_CODE && data != null) {
            boolean isVideoPlayCompleted = data.getBooleanExtra(ConstantUtils.INTENT_FOR_COMPLETE_PLAY_VIDEO, false);
            if (isVideoPlayCompleted) {
                // -1 marks a missing position extra, and in that case nothing is removed.
                int feedPos = data.getIntExtra(ConstantUtils.INTENT_FOR_FEED_LIST_POSITION, -1);
                if (feedPos != -1) {
                    ((UserProfileActivity) getActivity()).userFeedsList.remove(feedPos);
                    ((UserProfileActivity) getActivity()).showReview.remove(feedPos);
                    // Both lists were shortened at the same index to keep them aligned, and the
                    // rows after it are rebound. With 5 items, removing index 2 leaves 4, so the
                    // changed range is positions 2 and 3.
                    feedsAdapter.notifyItemRemoved(feedPos);
                    feedsAdapter.notifyItemRangeChanged(feedPos, ((UserProfileActivity) getActivity()).userFeedsList.size() - feedPos);
                    feedsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
