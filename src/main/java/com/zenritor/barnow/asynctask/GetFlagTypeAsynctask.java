/*
 * Fetches the flag types from a fixed URL, with no auth token and no dialog, and reports them to
 * an optional listener. doInBackground ignores its String arguments. A 200 reply is mapped to
 * ResponseByFlagType, and any other outcome leaves null. onPostExecute logs the status and
 * delivers the result wrapped in an AsynTaskData built with the two-argument constructor.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByFlagType;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class GetFlagTypeAsynctask extends AsyncTask<String, Void, ResponseByFlagType> {

    private Context mContext;
    private static String TAG = GetFlagTypeAsynctask.class.getName();
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private int mStatusCode;

    private ProgressDialogHandler progressDialogHandler;


    public GetFlagTypeAsynctask(Context context) {

        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // No dialog is shown for this request, so there is nothing to close in onPostExecute.
        super.onPreExecute();
    }

    @Override
    protected ResponseByFlagType doInBackground(String... params) {
        ResponseByFlagType responseByFlagType = null;
        Response response = WebServices.getFlagTypeResponse(WebServices.getFlagTypeUrl());
        if (response != null) {
            // Stays 0 when no Response comes back, and the log in onPostExecute then prints 0.
            mStatusCode = response.getStatusCode();
            if (mStatusCode == 200) {
                responseByFlagType = (ResponseByFlagType) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByFlagType>() {
                });

            }
        }


        // Null when there is no response or the status is anything but 200.
        return responseByFlagType;
    }

    @Override
    protected void onPostExecute(ResponseByFlagType result) {

        super.onPostExecute(result);
        Log.i(TAG, "response code " + mStatusCode);
        // The class name tells this task apart for a listener shared by several tasks. A cleared
        // listener is not called.
        if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(GetFlagTypeAsynctask.class.getName(), result));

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
        // After this, a finished task still runs onPostExecute and logs, but calls no one.
        this.mOnAsynTaskFinishedListener = null;
    }

}
