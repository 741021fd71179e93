/*
 * Posts a profile-update model to the update-profile web service off the main thread, using the
 * stored auth token. A please-wait dialog is shown in onPreExecute and dismissed in onPostExecute.
 * onPostExecute also records the status code and logs it. For 200 only, it passes the unparsed
 * Response to the listener set through setOnAsynTaskFinishedListener. A null Response or any other
 * status ends the task with no callback.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.PostUpdateProfileModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class UpdateProfileAsynctask extends AsyncTask<String, Void,Response> {
	
	private Context mContext;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	
	private int mStatusCode;
	private SharedPreferences preferences;
	private PostUpdateProfileModel updateProfileModel;
	
	public UpdateProfileAsynctask(Context context,PostUpdateProfileModel profileModel) {
		
		mContext = context;
		updateProfileModel=profileModel;
		preferences=context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		//Start progress or loader ..		
			mProgressDialog = ProgressDialog.show(mContext, "",mContext.getResources().getString(R.string.please_wait));
	}
	
	@Override
	protected Response doInBackground(String... params) {
		
		String authKey=preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
		return WebServices.responseByUpdateProfile(WebServices.getUpdateProfileUrl(), authKey,updateProfileModel);
	}
	
	@Override
	protected void onPostExecute(Response result) {
		
		super.onPostExecute(result);
		// The dialog created in onPreExecute is closed before any status check, so it closes on
		// failure as well as on success.
		mProgressDialog.dismiss();
		if (result!=null) {
			
			mStatusCode=result.getStatusCode();
			Log.i("status code", ""+mStatusCode);
			// The listener receives the Response itself, so reading its body is left to the
			// listener.
			if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null) {
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(UpdateProfileAsynctask.class.getName(),result));
			}
			
		}
		
	}
	
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		mOnAsynTaskFinishedListener=asynTaskFinishedListener;
	}
	
	public void clearOnAsynTasskFinishedListener() {
		mOnAsynTaskFinishedListener = null;
	}
}
