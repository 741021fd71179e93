/*
 * Loads the list of bar types from a fixed URL on a background thread and parses a 200 reply into
 * ResponseByBarType. The task shows no dialog and reads no execute parameters. onPostExecute logs
 * the status code and forwards the result to the listener if one is still attached.
 * clearOnAsynTasskFinishedListener detaches the listener so a result that arrives after the caller
 * is gone is dropped.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByBarType;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;

public class GetBarTypeAsynctask extends
        AsyncTask<String, Void, ResponseByBarType> {
    /**
     * Stays 0 when no response came back, so the log line reads "response code 0" in that case.
     */
    private int mStatusCode;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private ProgressDialogHandler progressDialogHandler;

    private static String TAG = GetBarTypeAsynctask.class.getName();

    public GetBarTypeAsynctask(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ResponseByBarType doInBackground(String... params) {

        // The URL comes from WebServices.getBarTypeUrl rather than params, so the task can be
        // executed with no arguments.
        Response response = WebServices
                .getBarTypeResponse(WebServices.getBarTypeUrl());

        ResponseByBarType responseByBarType = null;

        if (response != null) {
            mStatusCode = response.getStatusCode();

            // Any code other than 200 leaves the result null and the body unread.
            if (mStatusCode == 200) {
                InputStream inputStream = response.getInputStream();
                responseByBarType = (ResponseByBarType) StreamUtility
                        .mapResponseToModel(
                                inputStream,
                                new TypeReference<ResponseByBarType>() {
                                });

            }
        }
        return responseByBarType;
    }

    @Override
    protected void onPostExecute(ResponseByBarType result) {
        super.onPostExecute(result);

        Log.i(TAG, "response code " + mStatusCode);
        // Fires for every outcome while a listener is set, so the listener receives null when
        // loading failed.
        if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(
                GetBarTypeAsynctask.class.getName(), result));
    }

    public void setOnAsynTaskFinishedListener(
            OnAsynTaskFinishedListener asynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = asynTaskFinishedListener;
    }

    /**
     * Only the callback is cancelled, and the request itself still runs to completion.
     */
    public void clearOnAsynTasskFinishedListener() {
        mOnAsynTaskFinishedListener = null;
    }

}
