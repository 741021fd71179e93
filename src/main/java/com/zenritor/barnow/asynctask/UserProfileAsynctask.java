/*
 * Fetches the user's profile with the stored auth token. On status 200 it parses the response body
 * into a ResponseByUserProfile on the background thread, so the listener receives a model rather
 * than a raw Response. doInBackground saves the status code in a field, and onPostExecute reads it
 * again to choose between notifying the listener and showing a bad-request toast. The please-wait
 * dialog is opened in onPreExecute, and any error from dismissing it is swallowed.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUserProfile;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class UserProfileAsynctask extends AsyncTask<Void, Void, ResponseByUserProfile> {
	private Context mContext;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	
	/**
	 * Written in doInBackground and read in onPostExecute, and AsyncTask makes the background
	 * write visible to the main thread. It stays 0 when no Response came back.
	 */
	private int mStatusCaode;
	private SharedPreferences preferences;
	
	private static String TAG = UserProfileAsynctask.class.getName();
	
	public UserProfileAsynctask(Context context) {
		
		mContext = context;
		preferences=context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
			mProgressDialog = ProgressDialog.show(mContext, "",mContext.getResources().getString(R.string.please_wait));		
	}
	
	@Override
	protected ResponseByUserProfile doInBackground(Void... params) {
		
		ResponseByUserProfile getUserProfile= null;
		String authKey=preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
		Response mResponse=WebServices.getUserProfileResponse(WebServices.getUserProfileUrl(), authKey);
		if (mResponse!=null) {
			
				mStatusCaode=mResponse.getStatusCode();
				if (mStatusCaode==200) {
					
					getUserProfile=(ResponseByUserProfile) StreamUtility.mapResponseToModel(mResponse.getInputStream(), new TypeReference<ResponseByUserProfile>() {});
				}
			
		}
		return getUserProfile;
	}
	
	@Override
	protected void onPostExecute(ResponseByUserProfile result) {
		super.onPostExecute(result);
		Log.i(TAG, ""+mStatusCaode);
		// Dismissing can throw, for example an IllegalArgumentException when the dialog's window
		// is no longer attached. Every exception here is swallowed, and the finally block always
		// clears the field.
		try {
			if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (IllegalArgumentException ex) {
		} catch (Exception ex) {
		}finally {
			mProgressDialog=null;
		}
		if (result!=null) {
			
			if ((mStatusCaode==200||mStatusCaode==201) && mOnAsynTaskFinishedListener!=null) {
				
				AsynTaskData asynTaskData = new AsynTaskData();
				asynTaskData.setAsynTaskName(UserProfileAsynctask.class.getName());
				asynTaskData.setData(result);
				mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
				
			}
			
		} else{
			
			// Only a 400 produces a toast; a missing Response or any other error status ends
			// silently.
			if (mStatusCaode==400) {
				
				AndroidUtils.showToast(mContext, mContext.getResources().getString(R.string.bad_request));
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
