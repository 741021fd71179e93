/*
 * Checks the user into the bar in barId by calling WebServices.checkinsIntoBar on a background
 * thread with the two strings given to execute. The raw Response, or null, is then handed to the
 * listener on the main thread.
 */
package com.zenritor.barnow.asynctask;

import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class CheckinsIntoBarAsyncTask extends AsyncTask<String, Void, Response> {
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    BarId barId;
    private int statusCode;


    public CheckinsIntoBarAsyncTask(BarId barId) {
        this.barId = barId;
    }

    @Override
    protected Response doInBackground(String... params) {

        Response response = WebServices.checkinsIntoBar(params[0], params[1],
                barId);

        if (response != null) {
            statusCode = response.getStatusCode();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response result) {
        super.onPostExecute(result);

        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(CheckinsIntoBarAsyncTask.class
                .getName());
        // The listener gets the Response object itself. It must handle null when no response came
        // back, and otherwise read the status code from the Response.
        asynTaskData.setData(result);
        // There is no null check here, so setOnAsyncTaskFinished must be called before the task
        // completes.
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

    }

    public void setOnAsyncTaskFinished(
            OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }


}
