/*
 * Sends an unfollow request for the id given to the constructor while a "please wait" dialog stays
 * on screen. doInBackground sends the token from preferences with the id and parses a 200 body
 * into ResponseByUnfollow on the background thread. onPostExecute closes the dialog and passes the
 * parsed result to a set listener. A missing response or a status other than 200 leaves the result
 * null, which no listener receives.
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
import com.zenritor.barnow.response.ResponseByUnfollow;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class UnfollowAsynctask extends AsyncTask<String,Void,ResponseByUnfollow> {
    private Context mContext;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private ProgressDialog mProgressDialog;
    private int followId;
    /**
     * Written in doInBackground and read in onPostExecute; it stays 0 when no response arrives.
     */
    private int mStatusCode;

    public UnfollowAsynctask(Context context,int followId){
        mContext = context;
        this.followId = followId;
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
    }

    protected void onPreExecute(){
        super.onPreExecute();
        // The dialog is created before the background work starts, so mContext must be an activity
        // that can show it.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    protected ResponseByUnfollow doInBackground(String...params){
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,"");
        ResponseByUnfollow result = null;
        // The id is sent as decimal text, and an empty token is used when none is saved.
        Response response = WebServices.responseByUnFollowRequest(WebServices.getUnFollowRequestUrl(),authKey,String.valueOf(followId));
        if (response!=null){
            mStatusCode = response.getStatusCode();
            if (mStatusCode==200){
                // The body is parsed on the background thread, so the UI thread never reads the
                // network stream.
                result = (ResponseByUnfollow) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByUnfollow>() {
                });
            }
        }
        return result;
    }

    protected void onPostExecute(ResponseByUnfollow responseByUnfollow){
        super.onPostExecute(responseByUnfollow);
        // Dismissed first, so the dialog closes even when the result is null.
        mProgressDialog.dismiss();
        // A non-null result always means the status was 200, so the status check inside only adds
        // the listener test.
        if (responseByUnfollow!=null){
            Log.i("status code",""+mStatusCode);
            if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null){
                mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(UnfollowAsynctask.class.getName(),responseByUnfollow));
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
