/*
 * Sends postFeedsData with the two strings given to execute through WebServices.postFeedsData,
 * then parses a 200 reply into GetBarFeeds on the worker thread. onPostExecute always delivers an
 * AsynTaskData tagged with this class name. It holds the parsed feeds, or null when the call
 * failed or returned another code.
 */
package com.zenritor.barnow.asynctask;

import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.GetBarFeeds;
import com.zenritor.barnow.model.PostFeedsData;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.InputStream;

public class GetBarNowFeedsAsyncTask extends
        AsyncTask<String, Void, GetBarFeeds> {
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;
    private PostFeedsData postFeedsData;
    /**
     * Written on the worker thread. It stays 0 when no response was received.
     */
    private int mStatusCode;

    public GetBarNowFeedsAsyncTask(PostFeedsData postFeedsData) {
        this.postFeedsData = postFeedsData;
    }

    @Override
    protected GetBarFeeds doInBackground(String... params) {

        Response response = WebServices.postFeedsData(params[0],
                params[1], postFeedsData);
        GetBarFeeds getBarFeeds = null;

        if (response != null) {
            mStatusCode = response.getStatusCode();

            // Any status other than 200 leaves getBarFeeds null and the body unread.
            if (mStatusCode == 200) {
                InputStream inputStream = response.getInputStream();

                getBarFeeds = (GetBarFeeds) StreamUtility
                        .mapResponseToModel(
                                inputStream,
                                new TypeReference<GetBarFeeds>() {
                                });

            }
        }
        return getBarFeeds;
    }

    @Override
    protected void onPostExecute(GetBarFeeds result) {
        super.onPostExecute(result);

        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(GetBarNowFeedsAsyncTask.class
                .getName());
        asynTaskData.setData(result);
        // Called on the main thread without a null check, so setOnAsyncTaskFinished must have been
        // called first.
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);


    }

    public void setOnAsyncTaskFinished(
            OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }


}
