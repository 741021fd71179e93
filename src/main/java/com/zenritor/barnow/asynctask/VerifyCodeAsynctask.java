/*
 * Sends a verification code to the verify-code web service with the stored auth token, showing a
 * please-wait dialog while the request runs. onPostExecute closes the dialog. Unlike the update
 * tasks, it forwards every non-null Response to the listener and leaves the success check to it. A
 * null Response produces no callback.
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

public class VerifyCodeAsynctask extends AsyncTask<String, Void,Response> {
	
	private Context mContext;
	private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
	private ProgressDialog mProgressDialog;
	private String verifyCode;
	private int mStatusCode;
	private SharedPreferences preferences;
	
	public VerifyCodeAsynctask(Context context,String code) {
		
		mContext = context;
		// The code is stored as given and sent unchanged, so an empty code is still submitted.
		this.verifyCode = code;
		preferences=context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
	}
	protected void onPreExecute() {
		
		super.onPreExecute();
			mProgressDialog = ProgressDialog.show(mContext, "",mContext.getResources().getString(R.string.please_wait));
	}
	@Override
	protected Response doInBackground(String... params) {
		
		String authKey=preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
		return WebServices.responseByVerifyCode(WebServices.getVerifyCodeUrl(), authKey,verifyCode);
	}
	
	@Override
	protected void onPostExecute(Response result) {
		
		super.onPostExecute(result);
		mProgressDialog.dismiss();
		if (result!=null && mOnAsynTaskFinishedListener!=null) {
			
			// Any non-null response reaches a set listener whatever its status, so the listener
			// must check the status code itself.
			mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(VerifyCodeAsynctask.class.getName(),result));
		}
		
	}
	
	public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener asynTaskFinishedListener) {
		
		mOnAsynTaskFinishedListener=asynTaskFinishedListener;
	}
	
	/**
	 * Clearing the listener before completion means the verification result is discarded without
	 * notice.
	 */
	public void clearOnAsynTasskFinishedListener() {
		mOnAsynTaskFinishedListener = null;
	}
}
