/*
 * Requests the followers list for the signed-in user under a modal wait dialog. The auth token is
 * read from the private preferences opened in the constructor and sent to the followers URL. Only
 * a 200 reply is mapped to ResponseByFollowers. On the UI thread, onPostExecute logs the status,
 * closes the dialog from onPreExecute and forwards the result under this class's name. The
 * listener can be set or cleared at any point before the task finishes.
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
import com.zenritor.barnow.response.ResponseByFollowers;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class GetFollowersAsynctask extends AsyncTask<Void, Void, ResponseByFollowers> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private static String TAG = GetFollowersAsynctask.class.getName();
    private int mStatusCaode;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private String pageNo;


    public GetFollowersAsynctask(Context context) {
        this.mContext = context;
        // The context also backs the ProgressDialog in onPreExecute, so it must be one that can
        // show a dialog window.
        preferences = context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown unconditionally, which lets onPostExecute dismiss it without a null check.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    protected ResponseByFollowers doInBackground(Void... params) {
        ResponseByFollowers reponse = null;
        // Empty string when no token is saved; the request is sent regardless.
        String authkey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        Response response = WebServices.getFollowersResponse(WebServices.getFollowersUrl(), authkey);
        if(response !=null) {
            // Recorded before the 200 check, so failed calls still show their code in the log.
            mStatusCaode = response.getStatusCode();
            if(mStatusCaode == 200) {
                reponse = (ResponseByFollowers) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByFollowers>() {
                });
            }

        }


        // Null unless the status was exactly 200.
        return reponse;

    }

    @Override
    protected void onPostExecute(ResponseByFollowers result) {
        super.onPostExecute(result);

                Log.i(TAG, "" + mStatusCaode);
                // Dismissed on every completion, including a null result.
                mProgressDialog.dismiss();
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(GetFollowersAsynctask.class.getName());
                asynTaskData.setData(result);
                // A set listener gets null data on failure and tells tasks apart by class name. A
                // cleared one is not called.
                if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);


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
        this.mOnAsynTaskFinishedListener = null;
    }
}
