/*
 * Uploads a profile photo as a multipart request and parses a 200 reply with Gson into
 * ResponseByUploadImage for a listener. doInBackground reads the token and the URL, and the static
 * UpdateProfile passes them with the file path and MIME type to UploadImageOnServer. onPostExecute
 * dismisses the caller's progress dialog, deletes the photo file and only then notifies the
 * listener. The photo file is treated as temporary and removed after every run, whether the upload
 * worked or not. The execute() arguments are not read.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUploadImage;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.UploadImageOnServer;
import com.zenritor.barnow.utils.WebServices;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;

public class SaveProfileAsynctask extends AsyncTask<String,Void,ResponseByUploadImage> {
    private Context mContext;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private  int mStatusCode;
    private SharedPreferences preferences;
    private ProgressDialog mProgressDialog;
    private ProgressDialogHandler progressDialogHandler;
    private String firstName,lastName,photoPath,fileMimeType;

    /**
     * progressDialog may be null, as onPostExecute checks for it; photoPath must not be null,
     * because onPostExecute builds a File from it.
     */
    public SaveProfileAsynctask(Context context,ProgressDialogHandler progressDialog,String photoPath,String fileMimeType){
        mContext = context;
        this.photoPath = photoPath;
        this.fileMimeType = fileMimeType;
        this.progressDialogHandler = progressDialog;
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
    }

    protected void onPreExecute(){
        super.onPreExecute();
    }

    protected ResponseByUploadImage doInBackground(String...params){
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,"");
        String hitURL = WebServices.getUploadProfileURl();
        // A failed upload reaches this point as a null response.
        Response response = UpdateProfile(hitURL, photoPath, fileMimeType, authKey);
        ResponseByUploadImage responseByUploadImage = null;

        if (response != null) {
            mStatusCode = response.getStatusCode();
            if (mStatusCode == 200) {
                Gson gson = new Gson();
                // InputStreamReader decodes the body with the platform's default charset.
                Reader reader = new InputStreamReader(response.getInputStream());
                // Gson fills ResponseByUploadImage's fields from the JSON keys that match their
                // names.
                responseByUploadImage = gson.fromJson(reader,ResponseByUploadImage.class);
            }
        }
        return responseByUploadImage;
    }

    public static Response UpdateProfile(String photoUrl,String pathToOurFile,String fileMimeType,String token) {

        Response response = null;
        try {
            // Any exception from the upload is printed and swallowed, so the caller sees the
            // failure only as a null Response.
            response = new UploadImageOnServer().multipartRequest(photoUrl, null, pathToOurFile,fileMimeType,token);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    protected void onPostExecute(ResponseByUploadImage response){
        super.onPostExecute(response);
        Log.i("status code",""+mStatusCode);
        // The dialog is closed before anything else, so it goes away on every outcome.
        if (progressDialogHandler!=null){
            progressDialogHandler.dismissDialog();
        }

        File file = new File(photoPath);

        // The photo is deleted whatever the result, so its path cannot be reused after the task
        // ends.
        if(file.exists()){
            file.delete();
        }

        // A null result, from a failed request or a non-200 status, skips the listener, as does a
        // cleared one.
        if (response!=null){
            if ((mStatusCode==200 || mStatusCode == 201) && mOnAsynTaskFinishedListener!=null){
                mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(SaveProfileAsynctask.class.getName(),response));
            }
        }
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener){
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener(){
        this.mOnAsynTaskFinishedListener = null;
    }
}
