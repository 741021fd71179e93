/*
 * Requests a password reset for forgotEmail while a wait dialog is shown. The background step
 * sends the email and parses the body with Jackson into a ResponseByForgot, but only on a 200.
 * onPostExecute dismisses the dialog, then either hands that result to the listener or shows a
 * toast on a 401. mStatusCaode carries the code from the worker thread to the main thread, and
 * AsyncTask's ordering makes that write visible in onPostExecute.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByForgot;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;

public class ForgotPassAsynctask extends
        AsyncTask<Void, Void, ResponseByForgot> {
    /**
     * Stays 0 when no response arrived. That matches neither branch in onPostExecute, so the case
     * ends silently once the dialog closes.
     */
    private int mStatusCaode;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private String forgotEmail;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;

    private static String TAG = ForgotPassAsynctask.class.getName();

    public ForgotPassAsynctask(Context context, String forgotEmail) {
        this.mContext = context;
        this.forgotEmail = forgotEmail;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = ProgressDialog.show(mContext, "", mContext
                .getResources().getString(R.string.please_wait));
    }

    @Override
    protected ResponseByForgot doInBackground(Void... params) {
        Response response = WebServices
                .responseByForgorPass(
                        WebServices.getForgetPassUrl(),forgotEmail);

        // Stays null unless the status is 200 and parsing returns a model.
        ResponseByForgot responseByForgot = null;

        if (response != null) {
            mStatusCaode = response.getStatusCode();

            if (mStatusCaode == 200) {
                InputStream inputStream = response.getInputStream();
                // The anonymous TypeReference subclass carries the generic target type through to
                // the Jackson mapping in StreamUtility.
                responseByForgot = (ResponseByForgot) StreamUtility
                        .mapResponseToModel(
                                inputStream,
                                new TypeReference<ResponseByForgot>() {
                                });

            }
        }
        return responseByForgot;
    }

    @Override
    protected void onPostExecute(ResponseByForgot result) {
        super.onPostExecute(result);

        Log.i(TAG, "" + mStatusCaode);

        // Dismissed before the status checks, so the dialog closes on every outcome.
        mProgressDialog.dismiss();

        // A 401 has no parsed body, so it is checked without one.
        if (result != null || mStatusCaode == 401) {

            // The listener, when one is set, gets the parsed response only on a 200.
            if (mStatusCaode == 200 && mOnAsynTaskFinishedListener != null) {
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(ForgotPassAsynctask.class
                        .getName());
                asynTaskData.setData(result);
                mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

            } else if (mStatusCaode == 401) {

                // A 401 is reported to the user here and the listener is not called.
                AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.you_registered_____address));

            }
        }

    }

    public void setOnAsynTaskFinishedListener(
            OnAsynTaskFinishedListener asynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
    }

    /**
     * Lets a caller detach before the task ends. A 200 after this produces no callback, while a
     * 401 still shows the toast.
     */
    public void clearOnAsynTasskFinishedListener() {
        mOnAsynTaskFinishedListener = null;
    }

}
