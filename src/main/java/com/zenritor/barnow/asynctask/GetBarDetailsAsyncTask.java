/*
 * Fetches details for the bar in barId on a background thread through WebServices.getBarDetails,
 * using the two strings given to execute. A 200 body is parsed into GetBarDetails. The result, or
 * null for any failure, is wrapped in an AsynTaskData tagged with this class name and delivered to
 * the listener on the main thread.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.GetBarDetails;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class GetBarDetailsAsyncTask extends AsyncTask<String, Void, GetBarDetails> {
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    BarId barId;
    private int statusCode;
    private Context context;

    public GetBarDetailsAsyncTask(BarId barId, Context context) {
        this.barId = barId;
        this.context = context;
    }

    @Override
    protected GetBarDetails doInBackground(String... params) {

        // params[0] and params[1] are passed through in order, so at least two values are
        // required.
        Response response = WebServices.getBarDetails(params[0], params[1],
                barId);
        GetBarDetails getBarDetails = null;
        if (response != null) {
            statusCode = response.getStatusCode();

            // Only a 200 body is parsed. Any other status, or a null response, yields null, so the
            // listener cannot tell kinds of failure apart from the data alone.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = response.getInputStream();

                getBarDetails = (GetBarDetails) StreamUtility
                        .mapResponseToModel(
                                inputStream,
                                new TypeReference<GetBarDetails>() {
                                });

            }
        }
        return getBarDetails;
    }

    @Override
    protected void onPostExecute(GetBarDetails result) {
        super.onPostExecute(result);

        AsynTaskData asynTaskData = new AsynTaskData();
        // The class-name tag lets a listener shared by several tasks tell which one finished.
        asynTaskData.setAsynTaskName(GetBarDetailsAsyncTask.class
                .getName());
        asynTaskData.setData(result);
        // There is no null check, so the listener must be set before the task completes.
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

    }

    public void setOnAsyncTaskFinished(
            OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }

}
