/*
 * Sends an updated preference model to the update-preferences web service on a background thread,
 * using the auth token kept in the app's private shared preferences. The constructor captures the
 * context, the model and the preferences. onPreExecute shows a modal please-wait dialog, and
 * doInBackground makes the request. onPostExecute dismisses the dialog and hands the raw Response
 * to the listener only on status 200; any other outcome is only logged.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.UpdatePreferenceModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class UpdatePreferencesAsynctask extends AsyncTask<String, Void,Response> {
	
	private Context mContext;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	
	private int mStatusCode;
	private SharedPreferences preferences;
	private UpdatePreferenceModel updatePreferenceModel;
	
	public UpdatePreferencesAsynctask(Context context,UpdatePreferenceModel preferenceModel) {
		
		mContext = context;
		updatePreferenceModel=preferenceModel;
		// This must be the same preferences file that holds the auth token.
		preferences=context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
	}
	protected void onPreExecute() {
		super.onPreExecute();
		//Start progress or loader ..
			mProgressDialog = ProgressDialog.show(mContext, "",mContext.getResources().getString(R.string.please_wait));
	}
	@Override
	protected Response doInBackground(String... params) {
		
		// If no token has been stored, the default empty string is sent as the key and the request
		// still goes out.
		String authKey=preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
		return WebServices.responseByUpdatePreferences(WebServices.getUpdatePreferencesUrl(), authKey,updatePreferenceModel);
	}
	
	@Override
	protected void onPostExecute(Response result) {
		
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result!=null) {
			
			mStatusCode=result.getStatusCode();
			Log.i("status code", ""+mStatusCode);
			// Only exactly 200 counts as success, so a 201 or 204 is logged but never reaches the
			// listener.
			if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null) {
				
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(UpdatePreferencesAsynctask.class.getName(),result));
			}
			
		}
		
	}
	                   
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		
		mOnAsynTaskFinishedListener=asynTaskFinishedListener;
	}
	
	/**
	 * Detaching the listener stops the callback but not a request already under way.
	 */
	public void clearOnAsynTasskFinishedListener() {
		mOnAsynTaskFinishedListener = null;
	}
}
