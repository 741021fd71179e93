/*
 * Uploads a video file as a multipart request together with a bar id and review text, then parses
 * a 200 reply into a ResponseByUploadVideo. The caller passes the upload URL and the auth key as
 * the two execute arguments. doInBackground forwards them to UpdateVideo, which builds the form
 * fields and delegates to UploadVideoOnServer. No dialog is shown, and onPostExecute always
 * notifies the listener, with a null result for any failure.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.zenritor.barnow.listener.OnAsyncTaskFinishedListener;
import com.zenritor.barnow.model.BarId;
import com.zenritor.barnow.model.ResponseByUploadVideo;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.UploadVideoOnServer;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;

public class VideoUploadAsyncTask extends AsyncTask<String, Void, ResponseByUploadVideo>{

	 private Context mContext;
	 private int mStatusCode;
	 private String videoPath;
	 private String fileMimeType;
	
	 private OnAsyncTaskFinishedListener asynTaskFinishedListener;
	 
	 /**
	  * Each task keeps its own bar id and review text, which its UpdateVideo sends.
	  */
	 private BarId barId;
	 private String reviewMsg;

	 
	 public VideoUploadAsyncTask(Context context,String videoPath,String filemime, BarId barId,String reviewMsg){
		mContext=context;
			this.videoPath=videoPath;
			this.fileMimeType = filemime;
			this.barId=barId;
			this.reviewMsg=reviewMsg;
	 }
	 
	@Override
	protected ResponseByUploadVideo doInBackground(String... params) {

		// execute must be given at least two strings, the URL first and then the auth key; fewer
		// throws on the array access.
		Response mResponse = UpdateVideo(videoPath,fileMimeType,params[0],params[1]);
		
		ResponseByUploadVideo responseByUploadVideo=null;
		if (mResponse!=null) {
				mStatusCode=mResponse.getStatusCode();
				if (mStatusCode==200) {
					responseByUploadVideo=(ResponseByUploadVideo) StreamUtility.mapResponseToModel(mResponse.getInputStream(), new TypeReference<ResponseByUploadVideo>() {});
				}
		}
		return responseByUploadVideo;
	}
	
	public Response UpdateVideo(String videoPath, String fileMimeType, String webServiceUrl, String authKey){
		Response response ;
		try{
			HashMap<String , String> map=new HashMap<String,String>();
			// A null barId throws here, and the catch below turns that into a null Response and so
			// a null result for the listener.
			map.put("bar_id", barId.getBarId());
			map.put("review_text", reviewMsg);
			UploadVideoOnServer mUploadVideoOnServer=new UploadVideoOnServer();
			response=mUploadVideoOnServer.multipartRequest(webServiceUrl,map, videoPath,fileMimeType, authKey);
		}catch(Exception e){
			response=null;
			e.printStackTrace();
		}
		
		return response;
	}
	
	@Override
	protected void onPostExecute(ResponseByUploadVideo result) {
		super.onPostExecute(result);
		AsynTaskData asynTaskData = new AsynTaskData();
		asynTaskData.setAsynTaskName(VideoUploadAsyncTask.class.getName());
		asynTaskData.setData(result);
		// The listener is called without a null check, so setOnAsyncTaskFinished must be called
		// before the upload finishes.
		asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
	}
	
	public void setOnAsyncTaskFinished(OnAsyncTaskFinishedListener asynTaskFinishedListener) {
		this.asynTaskFinishedListener = asynTaskFinishedListener;
	}
}
