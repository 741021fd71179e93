/*
 * Requests the following list with the saved auth token while a modal wait dialog is up. The
 * constructor opens the private preferences. doInBackground reads the token from them, calls the
 * following URL and maps a 200 body to ResponseByFollowing, otherwise returning null.
 * onPostExecute logs the status, closes the dialog and hands the result, tagged with this class's
 * name, to the listener.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByFollowing;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class GetFollowingAsynctask extends AsyncTask<Void, Void, ResponseByFollowing> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private static String TAG = GetFollowingAsynctask.class.getName();
    private int mStatusCaode;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private String pageNo;


    public GetFollowingAsynctask(Context context) {
        this.mContext = context;
        // The preferences hold the auth token that doInBackground reads on the worker thread.
        preferences = context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Opened before the network call starts and closed only in onPostExecute.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    protected ResponseByFollowing doInBackground(Void... params) {
        ResponseByFollowing reponse = null;
        // Empty string when no token is saved; the request still goes out.
        String authkey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        Response response = WebServices.getFollowingResponse(WebServices.getFollowingUrl(), authkey);
        if(response !=null) {
            // Stays 0 if no response came back, and that 0 is what gets logged.
            mStatusCaode = response.getStatusCode();
            if(mStatusCaode == 200) {
                reponse = (ResponseByFollowing) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByFollowing>() {
                });
            }

        }


        return reponse;

    }

    @Override
    protected void onPostExecute(ResponseByFollowing result) {
        super.onPostExecute(result);

                Log.i(TAG, "" + mStatusCaode);
                // Dismissed for both a parsed result and a null one.
                mProgressDialog.dismiss();
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(GetFollowingAsynctask.class.getName());
                asynTaskData.setData(result);
                // Null data on failure still reaches the listener, which must tell success from
                // failure by checking it.
                mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);


    }

    /**
     * method to set Asynctask Listener
     *
     * @param onAsynTaskFinishedListener
     */

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    /**
     * method to clear asyncTaskListener
     *
     */

    public void clearOnAsynTasskFinishedListener() {
        // Call only after the task has finished or been cancelled; onPostExecute in this class
        // calls the listener without a null check.
        this.mOnAsynTaskFinishedListener = null;
    }
}
