/*
 * Confirms the follow request identified by followId. onPreExecute shows a modal wait dialog. The
 * request then runs in the background with the auth token read from the app's private preferences.
 * onPostExecute dismisses the dialog and may pass the Response to the listener. A caller that goes
 * away first can call clearOnAsynTasskFinishedListener so a late result is dropped.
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

public class ConfirmRequestAsynctask extends
        AsyncTask<String, Void, Response> {
    private int mStatusCode;
    private Context mContext;
    /**
     * Created in onPreExecute and dismissed in onPostExecute. The task must therefore be started
     * from the main thread with a context that can show a dialog.
     */
    private ProgressDialog mProgressDialog;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    private int followId;

    public ConfirmRequestAsynctask(Context context, int followId) {
        this.mContext = context;
        this.followId = followId;
        // Preferences are obtained in the constructor on the calling thread, and doInBackground
        // only reads from them.
        preferences = context.getSharedPreferences(
                ConstantUtils.PREF, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mContext, "", mContext
                .getResources().getString(R.string.please_wait));
    }

    @Override
    protected Response doInBackground(String... params) {
        // If no token is stored, an empty string is sent instead and the request still goes out.
        String authKey = preferences.getString(
                ConstantUtils.USER_AUTH_TOKEN_SH, "");
        // followId is sent as its decimal string, so 42 becomes "42".
        return WebServices
                .responseByConfirmFollowRequest(
                        WebServices.getConfirmFollowRequestUrl(),
                        authKey,String.valueOf(followId));

    }

    @Override
    protected void onPostExecute(Response result) {
        super.onPostExecute(result);

        // The dialog is dismissed before any check on the result, so it closes on every outcome,
        // including a null response.
        mProgressDialog.dismiss();

        // The listener is called only for a 200, and only while one is set. A missing response or
        // any other code ends without a callback.
        if (result != null) {
            mStatusCode = result.getStatusCode();
            Log.i("status code", "" + mStatusCode);
            if (mStatusCode == 200 && mOnAsynTaskFinishedListener != null) {
                mOnAsynTaskFinishedListener
                        .onAsynTaskFinished(new AsynTaskData(
                                ConfirmRequestAsynctask.class.getName(),
                                result));
            }
        }

    }

    public void setOnAsynTaskFinishedListener(
            OnAsynTaskFinishedListener asynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
    }

    /**
     * Only the callback is cancelled. The request still runs, and the dialog is still dismissed
     * when it ends.
     */
    public void clearOnAsynTasskFinishedListener() {
        mOnAsynTaskFinishedListener = null;
    }

}
