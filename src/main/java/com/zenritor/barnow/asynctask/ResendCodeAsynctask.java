/*
 * Asks the server to resend a code while a "please wait" dialog stays on screen. onPreExecute
 * opens the dialog, doInBackground sends the auth token from preferences, and onPostExecute closes
 * the dialog and then passes any non-null Response to a set listener. The execute() arguments are
 * not read.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class ResendCodeAsynctask extends AsyncTask<String,Void,Response> {
    private Context mContext;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private ProgressDialog mProgressDialog;
    private int followId;
    private int mStatusCode;

    public ResendCodeAsynctask(Context context){
        mContext = context;
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
    }

    protected void onPreExecute(){
        super.onPreExecute();
        // The dialog is opened before the background work starts and closed in onPostExecute, so
        // mContext must be an activity that can show it.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    protected Response doInBackground(String...params){
        // A missing token falls back to an empty string, and the request is still sent.
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,"");
        return WebServices.responseByResendCode(WebServices.getResendCodeUrl(),authKey);
    }

    protected void onPostExecute(Response response){
        super.onPostExecute(response);
        // Dismissed first, so the dialog closes even when the response is null or no listener is
        // set.
        mProgressDialog.dismiss();
        if (response!=null && mOnAsynTaskFinishedListener!=null){
            // Any non-null response reaches a set listener whatever its status, so the listener
            // has to check the status code itself.
            mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(ResendCodeAsynctask.class.getName(),response));
        }
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener){
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener(){
        this.mOnAsynTaskFinishedListener = null;
    }
}
