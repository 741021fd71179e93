/*
 * Uploads a video review as a multipart POST carrying the bar id, the review text, a video file
 * and a snapshot image, then hands the parsed result to a listener. doInBackground calls the
 * static UpdateVideo with the two execute() arguments as URL and access token, and parses the body
 * into ResponseByUploadVideo only on status 200. onPostExecute deletes the snapshot image whether
 * or not the upload succeeded, then calls the listener. The listener must be set beforehand,
 * because it is called without a null check.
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
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class PostVideoAsynctask  extends AsyncTask<String, Void,ResponseByUploadVideo> {
    private Context mContext;
    private String videoFile;
    private String imageFile;
    private String fileMimeTypeVideo;
    private String fileMimeTypeImage;
    /**
     * Header name under which UpdateVideo sends the token.
     */
    public static final String TOKEN = "Access-Token";
    private BarId barId;
    private String reviewMsg;
    private OnAsyncTaskFinishedListener asynTaskFinishedListener;

    public PostVideoAsynctask(Context context,String videoFile,String imageFile, BarId barId,
            String reviewMsg,String fileMimeTypeVideo,String fileMimeTypeImage){
        mContext = context;
        this.videoFile = videoFile;
        this.imageFile = imageFile;
        this.barId = barId;
        this.reviewMsg = reviewMsg;
        this.fileMimeTypeVideo = fileMimeTypeVideo;
        this.fileMimeTypeImage = fileMimeTypeImage;
    }

    protected ResponseByUploadVideo doInBackground(String...params){
        // params[0] is the upload URL and params[1] the access token; both are required.
        Response response =UpdateVideo(videoFile,imageFile, params[0],params[1],barId, reviewMsg,fileMimeTypeVideo,fileMimeTypeImage);


        // Stays null when there is no response or the status is anything other than 200, so the
        // listener then receives null.
        ResponseByUploadVideo responseByUploadVideo = null;
        if (response != null){
            if (response.getStatusCode() == 200){

                // The anonymous TypeReference subclass carries the generic target type into
                // StreamUtility's mapping of the response stream.
                responseByUploadVideo = (ResponseByUploadVideo) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByUploadVideo>() {
                });

            }

        }

        return responseByUploadVideo;
    }

    @Override
    protected void onPostExecute(ResponseByUploadVideo responseByUploadVideo) {
        super.onPostExecute(responseByUploadVideo);
        // The snapshot is treated as temporary and removed after every run, so a caller must not
        // rely on that path afterwards.
        File outputFile = new File(imageFile);
        if (outputFile!=null && outputFile.exists()){
            outputFile.delete();
        }
        AsynTaskData asynTaskData = new AsynTaskData();
        // The result carries VideoUploadAsyncTask's class name rather than this class's, so a
        // listener recognises it by that name.
        asynTaskData.setAsynTaskName(VideoUploadAsyncTask.class.getName());
        asynTaskData.setData(responseByUploadVideo);
        asynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
    }

    public void setOnAsyncTaskFinished(OnAsyncTaskFinishedListener asynTaskFinishedListener) {
        this.asynTaskFinishedListener = asynTaskFinishedListener;
    }

    /**
     * videoPath is the file sent as review_video, snapImagePath the file sent as review_video_snap.
     */
    public static Response UpdateVideo(String videoPath,String snapImagePath, String generatedURL,String token, BarId barId,String reviewMsg,String fileMimeTypeVideo,String fileMimeTypeImage) {

        // The stream is handed to the caller inside the Response, which reads it, so it is not
        // closed here.
        InputStream is = null;
        HttpResponse response;
        final Response result;

        try {

            // A new DefaultHttpClient is built for each upload.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(generatedURL);

            httppost.setHeader(TOKEN, token);
            MultipartEntity reqEntity = new MultipartEntity();

            // A null barId throws here; the catch below turns that into a null return.
            reqEntity.addPart("bar_id", new StringBody(barId.getBarId()));
            // The review text is encoded explicitly as UTF-8, while bar_id uses StringBody's
            // default charset.
            reqEntity.addPart("review_text", new StringBody(reviewMsg, Charset.forName("UTF-8")));
            // The files are only wrapped here; they are read when execute writes the request, so a
            // missing file fails at that point and is caught below.
            reqEntity.addPart("review_video", new FileBody(new File (videoPath), fileMimeTypeVideo));
            reqEntity.addPart("review_video_snap", new FileBody(new File (snapImagePath), fileMimeTypeImage));

            httppost.setEntity(reqEntity);

            response = httpclient.execute(httppost);

            HttpEntity resEntity = response.getEntity();

            is = resEntity.getContent();
            StatusLine statusLine = response.getStatusLine();
            // Every status is returned unchanged; only doInBackground filters on 200.
            int code = statusLine.getStatusCode();
            result = new Response();
            result.setStatusCode(code);
            result.setInputStream(is);

            return result;
        } catch (Exception e) {
            // Any exception, whether from the network, a file or a null argument, is printed and
            // ends in the null return below.
            e.printStackTrace();
        }

        return null;


    }

}
