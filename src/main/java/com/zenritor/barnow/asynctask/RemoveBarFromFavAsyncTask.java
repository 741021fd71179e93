/*
 * Asks the server to remove a bar from the favourites on a background thread, and reports only the
 * HTTP status code to a listener. The two execute() arguments go to WebServices.removeBarFromFav
 * together with the bar id given to the constructor. doInBackground stores the status, and
 * onPostExecute wraps it in AsynTaskData with this class's name. The listener must be set
 * beforehand, because it is called without a null check.
 */
package com.zenritor.barnow.asynctask;

import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class RemoveBarFromFavAsyncTask extends AsyncTask<String, Void, Void> {

    private int statusCode;
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    BarId barId;

    public RemoveBarFromFavAsyncTask(BarId barId) {
        this.barId = barId;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Both execute() arguments are required; the response body is never read, only its status.
        Response response = WebServices.removeBarFromFav(params[0],params[1],barId);
        if (response != null) {
            statusCode = response.getStatusCode();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Every outcome reaches the listener, with the status as data. statusCode stays 0 when no
        // response came back.
        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(RemoveBarFromFavAsyncTask.class.getName());
        asynTaskData.setData(statusCode);
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
    }

    public void setOnAsyncTaskFinished(OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }
}
