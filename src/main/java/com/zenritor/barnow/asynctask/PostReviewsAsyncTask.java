/*
 * Posts a review on a background thread through WebServices.postReviews and passes whatever comes
 * back, including null, to a listener. The two execute() arguments go unchanged to postReviews.
 * The listener must be set with setOnAsyncTaskFinished before the task finishes, because
 * onPostExecute calls it without a null check.
 */
package com.zenritor.barnow.asynctask;

import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.PostReviews;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class PostReviewsAsyncTask extends AsyncTask<String, Void, Response> {

    private PostReviews postReviews;
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    private int statusCode;
    BarId barId;

    public PostReviewsAsyncTask(PostReviews postReviews) {
        this.postReviews = postReviews;
    }

    @Override
    protected Response doInBackground(String... params) {
        // At least two execute() arguments are required, otherwise indexing params throws before
        // any request is made.
        Response response = WebServices.postReviews(params[0], params[1], postReviews);
        if (response != null) {
            // The status kept here is not passed on; the listener reads it from the Response
            // itself.
            statusCode = response.getStatusCode();
        }
        return response;
    }

    @Override
    protected void onPostExecute(Response response) {
        super.onPostExecute(response);
        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(PostReviewsAsyncTask.class.getName());
        // The data is null when the request produced no response.
        asynTaskData.setData(response);
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
    }

    public void setOnAsyncTaskFinished(OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }
}
