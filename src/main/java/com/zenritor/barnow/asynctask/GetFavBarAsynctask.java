/*
 * Loads the fav-bar list for a given latitude and longitude while a modal wait dialog is shown.
 * The constructor opens the private preferences, and doInBackground later reads the saved auth
 * token from them. The token is sent with the coordinates to the fav-bar URL. A 200 reply is
 * mapped to ResponseByGetFavBar; anything else gives null. onPostExecute dismisses the dialog
 * opened in onPreExecute and passes the result to the listener, if one is set, tagged with this
 * class's name.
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
import com.zenritor.barnow.response.ResponseByGetFavBar;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class GetFavBarAsynctask extends AsyncTask<Void, Void, ResponseByGetFavBar> {

    private Context mContext;

    private static String TAG = GetFavBarAsynctask.class.getName();
    private int mStatusCaode;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private ProgressDialog mProgressDialog;


    private SharedPreferences preferences;
    /**
     * Passed through as strings, exactly as the caller formatted them.
     */
    private String latitude, longitude;

    public GetFavBarAsynctask(Context context, String latitude, String longitude) {
        this.mContext = context;
        this.latitude = latitude;
        this.longitude = longitude;
        // Opened on the constructing thread; only the token lookup happens in doInBackground.
        preferences = context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Opened on the UI thread before the request starts; onPostExecute dismisses it without a
        // null check, so this must run first.
        mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
    }

    @Override
    protected ResponseByGetFavBar doInBackground(Void... params) {
        ResponseByGetFavBar responseByGetFavBar = null;
        // A missing token falls back to an empty string, which is still sent with the request.
        String authkey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        Response response = WebServices.responseByGetFavBarAPI(WebServices.getFavBarUrl(), authkey, latitude, longitude);
        if (response != null) {
            mStatusCaode = response.getStatusCode();
            // Only 200 counts as success; other codes are kept for the log but leave the result
            // null.
            if (mStatusCaode == 200) {
                responseByGetFavBar = (ResponseByGetFavBar) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByGetFavBar>() {
                });
            }
        }
        return responseByGetFavBar;
    }

    @Override
    protected void onPostExecute(ResponseByGetFavBar result) {
        super.onPostExecute(result);


        // Prints 0 when WebServices returned no response, since the status is then never set.
        Log.i(TAG, "" + mStatusCaode);
        // Dismissed on success and failure alike, before the listener is called.
        mProgressDialog.dismiss();
        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(GetFavBarAsynctask.class.getName());
        asynTaskData.setData(result);
        // A cleared listener is not called. After cancel, onPostExecute is not called at all.
        if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);

    }

    /**
     * method to set Asynctask Listener
     *
     * @param onAsynTaskFinishedListener
     */

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    /**
     * method to clear asyncTaskListener
     *
     */

    public void clearOnAsynTasskFinishedListener() {
        // A result that arrives after this call is still wrapped but delivered to no one.
        this.mOnAsynTaskFinishedListener = null;
    }
}
