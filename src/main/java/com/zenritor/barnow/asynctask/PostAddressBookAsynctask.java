/*
 * Serializes an address-book model to JSON with Gson and posts it on a background thread,
 * authenticated with the token saved in shared preferences. The constructor opens the preferences,
 * doInBackground reads the token and sends the request, and onPostExecute checks the status on the
 * UI thread. A listener set with setOnAsynTaskFinishedListener before the task completes receives
 * an AsynTaskData that carries this class's name and the raw Response, but only for status 200.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.PostAddressBookModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.WebServices;
import com.google.gson.Gson;

public class PostAddressBookAsynctask extends AsyncTask<String,Void,Response> {
    private Context mContext;
    private PostAddressBookModel postAddressBookModel;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private int mStatusCode;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    public PostAddressBookAsynctask(Context context,PostAddressBookModel postAddressBookModel){
        mContext = context;
        this.postAddressBookModel = postAddressBookModel;
        // The preferences are opened in the constructor, so doInBackground only has to read the
        // token from them.
        this.preferences = context.getSharedPreferences(ConstantUtils.PREF,Context.MODE_PRIVATE);
        this.preferencesEditor = preferences.edit();
    }

    protected void onPreExecute(){
        super.onPreExecute();
    }

    protected Response doInBackground(String...params){
        // A missing token falls back to an empty string, and the request is still sent with it.
        String authKey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH,"");
        Gson gson=new Gson();
        // Gson turns the model's fields into the JSON body that is posted.
        String jsonStr = gson.toJson(postAddressBookModel);
        return WebServices.getPostAddressResponse(WebServices.getPostAddressUrl(),authKey,jsonStr);
    }

    protected void onPostExecute(Response response){
        super.onPostExecute(response);
        if (response!=null){
            // The status is read here on the UI thread and the body stream is left for the
            // listener to consume. A null response skips even the log line.
            mStatusCode = response.getStatusCode();
            Log.i("status code",""+mStatusCode);
            if (mStatusCode==200 && mOnAsynTaskFinishedListener!=null){
                // A cleared listener is not called. The class name in the result lets a shared
                // listener tell the tasks apart.
                mOnAsynTaskFinishedListener.onAsynTaskFinished(new AsynTaskData(PostAddressBookAsynctask.class.getName(),response));
            }
        }
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener){
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    /**
     * Only the listener held when onPostExecute runs matters, so clearing it at any point before
     * then drops the result.
     */
    public void clearOnAsynTasskFinishedListener(){
        this.mOnAsynTaskFinishedListener = null;
    }
}
