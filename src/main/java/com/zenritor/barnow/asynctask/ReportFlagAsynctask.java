/*
 * Sends one flag report for a feed post in the background and hands the outcome to a listener on
 * the main thread. The caller builds the task with the report model, sets the listener and then
 * executes it; the execute parameters are not read.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.ReportFlagModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

/**
 * Reports a feed post with the chosen flag type, with the stored auth token. The raw response goes
 * to the listener.
 */
public class ReportFlagAsynctask extends AsyncTask<String, Void, Response> {
    private Context mContext;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private ReportFlagModel reportFlagModel;

    public ReportFlagAsynctask(Context context, ReportFlagModel reportFlagModel) {
        mContext = context;
        this.reportFlagModel = reportFlagModel;
        // The token is read from these preferences in doInBackground, so it is the value at run
        // time, not at construction.
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
    }

    protected Response doInBackground(String... params) {
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        // The request runs on the background thread, and its result, possibly null, goes to
        // onPostExecute.
        return WebServices.responseByReportFlag(WebServices.getReportFlagFeedUrl(), authKey, reportFlagModel);
    }

    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        if (response != null) {
            // Only the status code is logged; a null response skips the log but still reaches the
            // listener.
            Log.i("status code", "" + response.getStatusCode());
        }
        // There is no null check, so the listener must be set before execute or this line throws.
        // The class name lets a shared listener tell this result apart.
        mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(ReportFlagAsynctask.class.getName(), response));
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }
}
