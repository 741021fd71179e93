/*
 * Sends a follow request for the id given to the constructor while a "please wait" dialog stays on
 * screen until the reply arrives. doInBackground reads the auth token from preferences and sends
 * followId as a string. onPostExecute closes the dialog and passes the raw Response to a set
 * listener only on status 200. The execute() arguments are not read.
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
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class SendFollowRequestAsyntask extends AsyncTask<String,Void,Response> {
    private Context mContext;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private ProgressDialog mProgressDialog;
    private int followId;
    private int mStatusCode;

    public SendFollowRequestAsyntask(Context context,int followId){
        mContext = context;
        this.followId = followId;
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
    }

    protected void onPreExecute(){
        super.onPreExecute();
        // mContext must be an activity, because the dialog is shown on it.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    protected Response doInBackground(String...params){
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,"");
        // String.valueOf turns the int into decimal text; a followId of 42 is sent as "42".
        return WebServices.responseBySendFollowRequest(WebServices.getSendFollowRequestUrl(),authKey,String.valueOf(followId));
    }

    protected void onPostExecute(Response response){
        super.onPostExecute(response);
        // Dismissed before the status check, so the dialog closes on every outcome, including a
        // null response.
        mProgressDialog.dismiss();
        if (response!=null){
            // The status is read on the UI thread and the body is left unread for the listener.
            mStatusCode = response.getStatusCode();
            Log.i("status code",""+mStatusCode);
            if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null){
                mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(SendFollowRequestAsyntask.class.getName(),response));
            }
        }
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener){
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener(){
        this.mOnAsynTaskFinishedListener = null;
    }

}
