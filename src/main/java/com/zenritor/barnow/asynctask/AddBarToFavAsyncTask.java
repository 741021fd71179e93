/*
 * Sends a request on a background thread to add the bar in barId to favourites. The HTTP status
 * code is then reported back on the main thread through the listener. The two string parameters
 * given to execute are forwarded in order to WebServices.addBarToFav.
 */
package com.zenritor.barnow.asynctask;

import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class AddBarToFavAsyncTask extends AsyncTask<String, Void, Void> {
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    BarId barId;
    private int statusCode;


    public AddBarToFavAsyncTask(BarId barId) {
        this.barId = barId;
    }

    @Override
    protected Void doInBackground(String... params) {

        // execute must be given at least two strings. With fewer, this line throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        Response response = WebServices.addBarToFav(params[0], params[1],
                barId);

        if (response != null) {
            statusCode = response.getStatusCode();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // statusCode stays 0 when no response came back. The listener hears every outcome, with
        // the status as data, so a failure also lets the screen close its wait dialog.
        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(AddBarToFavAsyncTask.class
                .getName());
        asynTaskData.setData(statusCode);
        // The listener is called without a null check, so setOnAsyncTaskFinished must be called
        // before the task finishes.
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
    }

    public void setOnAsyncTaskFinished(
            OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }


}
