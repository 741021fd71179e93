/*
 * Submits a country code and a phone number, kept as separate strings, to the
 * update-verified-number web service with the stored auth token. It follows the same dialog,
 * request and callback sequence as the other update tasks: the dialog opens in onPreExecute and
 * the request runs in doInBackground. onPostExecute closes the dialog and notifies the listener
 * only when the status is 200. Unlike the profile and preferences tasks, it logs nothing on
 * completion.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;

public class UpdateVerifiedNumberAsyntask extends AsyncTask<String, Void,Response> {
	
	private Context mContext;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	private String countryCode;
	private String phoneNumber;
	private int mStatusCode;
	private SharedPreferences preferences;
	
	public UpdateVerifiedNumberAsyntask(Context context,String countryCode,String phoneNumber) {
		
		mContext = context;
		this.countryCode=countryCode;
		this.phoneNumber = phoneNumber;
		preferences=context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
	}
	protected void onPreExecute() {
		super.onPreExecute();
		//Start progress or loader ..
			mProgressDialog = ProgressDialog.show(mContext, "",mContext.getResources().getString(R.string.please_wait));
	}
	@Override
	protected Response doInBackground(String... params) {
		
		String authKey=preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
		// Both values are passed exactly as given to the constructor, with no formatting or
		// validation here.
		return WebServices.responseByUpdateVerifiedNumber(WebServices.getUpdateVerifyNumberUrl(), authKey,countryCode, phoneNumber);
	}
	
	@Override
	protected void onPostExecute(Response result) {
		
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result!=null) {
			
			mStatusCode=result.getStatusCode();
			// A null Response or any non-200 status ends the task without a callback.
			if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null) {
				mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(UpdateVerifiedNumberAsyntask.class.getName(),result));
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
