/*
 * Signs a user in with email, password and an auth type, then either reports success to a listener
 * or handles the failure itself. doInBackground sends the three values to the sign-in URL and maps
 * only a 200 body to ResponseByLogin. onPostExecute delivers a non-null result under this class's
 * name. For a null result it branches on auth type and status: a Facebook 401 is passed on tagged
 * FACEBOOK, while every other failure closes LoginActivity's dialog and shows a toast. The context
 * must therefore be a LoginActivity for any failure other than a Facebook 401.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.activity.LoginActivity;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByLogin;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class LoginAsyntask extends AsyncTask<Void, Void, ResponseByLogin> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private static String TAG = LoginAsyntask.class.getName();
    private int mStatusCode;
    private String authType;
    private String email;
    private String password;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;


    public LoginAsyntask(Context context, String email, String password, String authType) {
        this.mContext = context;
        this.email = email;
        this.password = password;
        // authType must not be null, because onPostExecute calls equals on it whenever login
        // fails.
        this.authType = authType;
    }

    @Override
    protected void onPreExecute() {
        // No dialog is opened here; on failure this task closes the one LoginActivity owns.
        super.onPreExecute();

    }

    @Override
    protected ResponseByLogin doInBackground(Void... params) {
        ResponseByLogin responseByLogin = null;
        Response response = WebServices.responseByLogin(WebServices.getUserSignInUrl(), email, password, authType);
        if (response != null) {
            // Stays 0 when no response came back, which then falls through to the catch-all branch
            // below.
            mStatusCode = response.getStatusCode();
            if (mStatusCode == 200) {
                responseByLogin = (ResponseByLogin) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByLogin>() {
                });
            }
        }
        // Null when there is no response or the status is anything but 200.
        return responseByLogin;
    }

    @Override
    protected void onPostExecute(ResponseByLogin result) {
        super.onPostExecute(result);

        Log.i(TAG, "" + mStatusCode);
        if (result != null) {
            // A non-null result can only come from a 200 reply, so this branch delivers whenever a
            // result exists.
            if (mStatusCode == 200 || mStatusCode == 201) {
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(LoginAsyntask.class.getName());
                asynTaskData.setData(result);
                if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

            }
        } else {
            // A Facebook 401 goes to the listener with null data, named FACEBOOK instead of this
            // class's name, so the listener can tell it apart from a success.
            if(authType.equals(ConstantUtils.FACEBOOK) && mStatusCode == 401) {
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(ConstantUtils.FACEBOOK);
                asynTaskData.setData(result);
                if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

            }else if(authType.equals(ConstantUtils.EMAIL) && mStatusCode == 401){
                ((LoginActivity)mContext).progressDialogHandler.dismissDialog();

                // Email 401: the activity's dialog is closed first and the listener is not called
                // on this path.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.dont_match_email_pass));

            }else if(mStatusCode == 400){

                ((LoginActivity)mContext).progressDialogHandler.dismissDialog();
                // Any auth type with status 400 ends here, including Facebook.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));

            }else if(mStatusCode == 403){

                ((LoginActivity)mContext).progressDialogHandler.dismissDialog();
                // Status 403 shows the internal_server_error string.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.internal_server_error));

            }else {
                ((LoginActivity)mContext).progressDialogHandler.dismissDialog();
                // Catch-all: status 0 when no response came back, a Facebook failure other than
                // 401 or 400, or any other unmatched code.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.unable_login));

            }
        }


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
        // After this, a successful login or a Facebook 401 is dropped, while the toast branches
        // still run.
        this.mOnAsynTaskFinishedListener = null;
    }

}
