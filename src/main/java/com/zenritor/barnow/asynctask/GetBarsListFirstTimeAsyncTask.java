/*
 * Fetches a bars list off the UI thread and hands it to a listener. doInBackground passes the two
 * execute arguments and the CurrentDetails given to the constructor to WebServices.getBarsList. It
 * maps the body to a GetBarsList only when the status is 200. onPostExecute, on the UI thread,
 * wraps the result (null on any failure) in an AsynTaskData named after this class.
 * setOnAsyncTaskFinished must be called before the task finishes, because onPostExecute calls the
 * listener without a null check.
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

public class GetBarsListFirstTimeAsyncTask extends
		AsyncTask<String, Void, GetBarsList> {

	private Context context;
	private int statusCode;
	private OnAsyncTaskFinishedListener asynTaskFinishedListener;
	private CurrentDetails currentDetails;
	BarId barId;

	public GetBarsListFirstTimeAsyncTask(CurrentDetails currentDetails,
			Context context) {
		this.currentDetails = currentDetails;
		this.context = context;
	}

	@Override
	protected GetBarsList doInBackground(String... params) {
		GetBarsList getBarsList = null;
		// Both params[0] and params[1] must be passed to execute; with fewer, this throws
		// ArrayIndexOutOfBoundsException on the background thread.
		Response response = WebServices.getBarsList(params[0], params[1],
				currentDetails);
		if (response != null) {
			// Recorded even when the body is not parsed; a null response or a non-200 status both
			// leave the result null.
			statusCode = response.getStatusCode();
			if (response.getStatusCode() == 200) {
				getBarsList = (GetBarsList) StreamUtility.mapResponseToModel(
						response.getInputStream(),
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
		// The class name lets a listener shared by several tasks tell this result apart.
		asynTaskData.setAsynTaskName(GetBarsListFirstTimeAsyncTask.class
				.getName());
		asynTaskData.setData(result);
		asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
	}

	public void setOnAsyncTaskFinished(
			OnAsyncTaskFinishedListener asynTaskFinishedListener) {
		this.asynTaskFinishedListener = asynTaskFinishedListener;
	}
}
