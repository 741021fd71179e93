/*
 * Fetches a list of bars by sending currentDetails, together with the two strings given to
 * execute, to WebServices.getBarsList on a background thread. A 200 reply is parsed with Jackson
 * into GetBarsList, while any other status or no response yields null. The main thread then wraps
 * the result in an AsynTaskData tagged with this class name and hands it to the listener, which
 * must be set beforehand.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.CurrentDetails;
import com.zenritor.barnow.model.GetBarsList;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;
import java.net.HttpURLConnection;

public class GetBarsListFilterCityAsyncTask extends AsyncTask<String, Void, GetBarsList> {
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    BarId barId;
    private int statusCode;
    /**
     * The request payload, set once in the constructor and read only on the worker thread.
     */
    private CurrentDetails currentDetails;
    private Context context;

    public GetBarsListFilterCityAsyncTask(CurrentDetails currentDetails,
                                          Context context) {
        this.currentDetails = currentDetails;
        this.context = context;
    }

    @Override
    protected GetBarsList doInBackground(String... params) {

        Response response = WebServices.getBarsList(params[0], params[1],
                currentDetails);
        GetBarsList getBarsList = null;
        if (response != null) {
            statusCode = response.getStatusCode();

            // HttpURLConnection.HTTP_OK is 200, the same value the other tasks write as a literal.
            if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = response.getInputStream();

                getBarsList = (GetBarsList) StreamUtility
                        .mapResponseToModel(
                                inputStream,
                                new TypeReference<GetBarsList>() {
                                });

            }
        }
        return getBarsList;
    }

    @Override
    protected void onPostExecute(GetBarsList result) {
        super.onPostExecute(result);

        AsynTaskData asynTaskData = new AsynTaskData();
        // The class-name tag identifies this task to a listener that serves several tasks.
        asynTaskData.setAsynTaskName(GetBarsListFilterCityAsyncTask.class
                .getName());
        asynTaskData.setData(result);
        // Called without a null check, so set the listener before executing.
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

    }

    public void setOnAsyncTaskFinished(
            OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }

}
