/*
 * Presents a dialog for reporting a feed item: the user picks one flag reason from a list loaded
 * from the local database, and the report button then starts ReportFlagAsynctask with the feed id,
 * the feed type and the chosen flag type id. onCreateView reads the feed id and type from the
 * fragment arguments into a ReportFlagModel, and setAdapter pairs each stored flag with a
 * selection flag. The report click dismisses the dialog and runs the request at once when
 * ConnectivityController finds a network, or later through internetCheck.
 */
package com.zenritor.barnow.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.adapter.ReportFlagAdapter;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.asynctask.ReportFlagAsynctask;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.FlagTypeModel;
import com.zenritor.barnow.model.ReportFlagModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;

import java.util.ArrayList;

public class ReportDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnAsynTaskFinishedListener, InternetCheckInterFace {
    private ListView reportListView;
    private ArrayList<FlagTypeModel> reportList;
    /**
     * Holds one Boolean per row of flagDBList, in the same order; at most one is true after a
     * click.
     */
    private ArrayList<Boolean> reasonSelectionList=new ArrayList<>();
    private TextView reportBtn;
    private TextView cancelBtn;
    /**
     * Key passed to ConnectivityController and echoed back to internetCheck, which uses it to tell
     * which request to run.
     */
    private static String FLAG_FEED="flagFeed";
    private ReportFlagAsynctask reportFlagAsynctask;
    private View view;
    private ReportFlagModel flagModel;
    private ReportFlagAdapter flagAdapter;
    /**
     * Flag rows shown in the list, loaded from the database; list view positions index this list.
     */
    private ArrayList<FlagTypeModel>flagDBList=new ArrayList<>();


    public ReportDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog reportDialog = new Dialog(getActivity());
        reportDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        reportDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        reportDialog.setCancelable(true);
        return reportDialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.dialog_fragment_report, container, false);

        // The caller must supply the feed id and feed type as int arguments; getInt yields 0 for a
        // missing key.
        flagModel=new ReportFlagModel();
        flagModel.setFeed_id(getArguments().getInt(ConstantUtils.INTENT_FOR_FEED_ID));
        flagModel.setFeed_type(getArguments().getInt(ConstantUtils.INTENT_FOR_FEED_TYPE));
        inItView();
        inItClickListener();
        setCancelable(true);
        setAdapter();


        return view;
    }

    private void setAdapter() {
        flagDBList.addAll(BarNowAppDataController.getInstance(getActivity()).getAllFlags());

        // Starts every reason as unselected, one entry per stored flag, so four flags give [false,
        // false, false, false].
        for (int i=0;i<flagDBList.size();i++){
            reasonSelectionList.add(false);
        }

        flagAdapter=new ReportFlagAdapter(getActivity(),flagDBList,reasonSelectionList);
        reportListView.setAdapter(flagAdapter);
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Stretches the dialog to the screen width and keeps its height to the content; the
            // transparent background lets the layout's own background show instead of the default
            // window frame.
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void inItView() {
        reportList = new ArrayList<>();
        reportList.addAll(((BarNowAppController)getActivity().getApplication()).responseByFlagType.getFlagtype());

        reportListView = (ListView)view.findViewById(R.id.report_listview);
        reportBtn = (TextView)view.findViewById(R.id.report_flag_dialog_btn);
        cancelBtn = (TextView)view.findViewById(R.id.cancel_flag_dialog_btn);
        // The report button stays disabled until a reason is tapped, so a report is never sent
        // without a flag type id.
        reportBtn.setEnabled(false);



    }
    private void inItClickListener() {

        reportListView.setOnItemClickListener(this);
        reportBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Dismisses the dialog first and then starts the request; the task is created with the
            // activity, not with this dialog's views.
            case R.id.report_flag_dialog_btn:
                getDialog().dismiss();
                callFlagFeedAPI();

                break;
            case R.id.cancel_flag_dialog_btn:
                getDialog().dismiss();
                break;
        }
    }

    private void callFlagFeedAPI() {

        // The task is built before the connectivity check, so internetCheck can execute this same
        // instance once the network returns.
        reportFlagAsynctask=new ReportFlagAsynctask(getActivity(),flagModel);
        reportFlagAsynctask.setOnAsynTaskFinishedListener(this);

        if (ConnectivityController.isNetworkAvailable(getActivity(),this,FLAG_FEED)){

            reportFlagAsynctask.execute();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the chosen reason on the model that callFlagFeedAPI sends.
        flagModel.setFlag_type_id(flagDBList.get(position).getFlag_type_id());
        // Enables and recolours the button only on the first selection; later taps only change the
        // chosen reason.
        if (!reportBtn.isEnabled()) {
            reportBtn.setEnabled(true);
            reportBtn.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_txt_clr));
        }
        Log.i("Select Category Dialog ", "Clicked on :" + position);
        // Keeps a single selection: with four reasons and position 2 tapped, the list becomes
        // [false, false, true, false], and the adapter is then told to redraw.
        for (int index = 0; index < reasonSelectionList.size(); index++) {
            if (index == position)
                reasonSelectionList.set(position, true);
            else
                reasonSelectionList.set(index, false);
        }
        flagAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        if (asynTaskData.getAsynTaskName().equals(ReportFlagAsynctask.class.getName())) {

        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        // Called back by ConnectivityController with the key passed earlier; it checks the network
        // again and runs the pending flag request only for the FLAG_FEED key.
        if (ConnectivityController.isNetworkAvailable(getActivity(), this, isAvailable)) {
            if (isAvailable.equals(FLAG_FEED)) {
                reportFlagAsynctask.execute();
            }
        }
    }
    private void generateAlertDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setMessage(msg);
        builder1.setCancelable(true);
        builder1.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
