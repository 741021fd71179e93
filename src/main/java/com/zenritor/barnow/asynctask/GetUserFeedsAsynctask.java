/*
 * Loads one page of the user's feed with the saved auth token, showing a wait dialog only for the
 * first page. pageNum is fixed at construction; it decides whether the dialog is shown and is sent
 * as a string to the feeds URL. A 200 reply is mapped to ResponseByUserFeeds; anything else gives
 * null. onPostExecute closes the dialog for page 1 and passes the result to the listener under
 * this class's name.
 */
package com.zenritor.barnow.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByUserFeeds;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class GetUserFeedsAsynctask extends AsyncTask<Void, Void, ResponseByUserFeeds> {

    private Context mContext;
    private ProgressDialog mProgressDialog;
    private static String TAG = GetUserFeedsAsynctask.class.getName();
    private int mStatusCaode;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    private SharedPreferences preferences;
    /**
     * Page 1 alone gets a dialog. Example: pageNum 3 is sent as "3" and loads with no dialog.
     */
    private int pageNum;


    public GetUserFeedsAsynctask(Context context, int pageNum) {
        this.mContext = context;
        this.pageNum = pageNum;
        preferences = context.getSharedPreferences(ConstantUtils.PREF, Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // For later pages mProgressDialog stays null, so they load without blocking the screen.
        if(pageNum==1){
            mProgressDialog = ProgressDialog.show(mContext, "", mContext.getResources().getString(R.string.please_wait));
        }
    }

    @Override
    protected ResponseByUserFeeds doInBackground(Void... params) {
        ResponseByUserFeeds reponse = null;
        // Empty string when no token is saved.
        String authkey = preferences.getString(ConstantUtils.USER_AUTH_TOKEN_SH, "");
        // The page number is converted to a string here because the WebServices call takes it as
        // text.
        Response response = WebServices.responseByGetUserFeedsAPI(WebServices.getUserFeedsUrl(), authkey,String.valueOf(pageNum));
        if(response !=null) {
            // Recorded before the 200 check; stays 0 if there was no response.
            mStatusCaode = response.getStatusCode();
            if(mStatusCaode == 200) {
                    reponse = (ResponseByUserFeeds) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByUserFeeds>() {
                    });
            }

        }


        return reponse;

    }

    @Override
    protected void onPostExecute(ResponseByUserFeeds result) {
        super.onPostExecute(result);

        // pageNum is checked first, so the short-circuit && never calls isShowing on the null
        // dialog of later pages.
        if(pageNum==1&&mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
        }
        AsynTaskData asynTaskData = new AsynTaskData();
        asynTaskData.setAsynTaskName(GetUserFeedsAsynctask.class.getName());
        asynTaskData.setData(result);
        // A set listener gets null data on failure; a cleared one is not called.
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
        // A result that arrives after this call is built but not delivered.
        this.mOnAsynTaskFinishedListener = null;
    }
}
