/*
 * Sends a registration model to the server on a background thread and routes the outcome by HTTP
 * status. A 200 reply is parsed into ResponseByRegistration and handed to the listener. A 409
 * shows an alert built from a string resource with the user's email put in. Every other outcome
 * only dismisses the progress dialog held by RegistrationStep2Activity. The status is written in
 * doInBackground and read in onPostExecute, which AsyncTask runs afterwards. On every path except
 * success the context must be a RegistrationStep2Activity, because it is cast to reach its
 * progress dialog handler.
 */
package com.zenritor.barnow.asynctask;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.zenritor.barnow.R;
import com.zenritor.barnow.activity.RegistrationStep2Activity;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.model.PostRegisterModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByRegistration;
import com.zenritor.barnow.utils.Response;
import com.zenritor.barnow.utils.StreamUtility;
import com.zenritor.barnow.utils.WebServices;
import com.fasterxml.jackson.core.type.TypeReference;

public class RegisterAsynctask extends AsyncTask<Void, Void, ResponseByRegistration> {
    private static String TAG = RegisterAsynctask.class.getName();
    private Context mContext;
    private PostRegisterModel postRegisterModel;
    private OnAsynTaskFinishedListener mOnAsynTaskFinishedListener;
    /**
     * Stays 0 when no response arrives, which sends onPostExecute to the plain dismiss branch.
     */
    private int mStatusCode;

    public RegisterAsynctask(Context context, PostRegisterModel postRegisterModel) {
        this.mContext = context;
        this.postRegisterModel = postRegisterModel;

    }

    protected void onPreExecute() {
        super.onPreExecute();

    }

    protected ResponseByRegistration doInBackground(Void... params) {
        Response response = WebServices.responseByRegistration(WebServices.getRegistrationUrl(), postRegisterModel);

        ResponseByRegistration result = null;

        if (response != null) {
            mStatusCode = response.getStatusCode();
            if (mStatusCode == 200) {
                // Only a 200 body is parsed, so a non-null result always means the status was 200.
                result = (ResponseByRegistration) StreamUtility.mapResponseToModel(response.getInputStream(), new TypeReference<ResponseByRegistration>() {
                });
            }

        }
        return result;
    }

    protected void onPostExecute(ResponseByRegistration responseByRegistration) {
        super.onPostExecute(responseByRegistration);
        Log.i(TAG,""+mStatusCode);
        // A non-null result already implies status 200; the inner check repeats that.
        if (responseByRegistration != null) {

            if (mStatusCode == 200) {
                AsynTaskData asynTaskData = new AsynTaskData();
                asynTaskData.setAsynTaskName(RegisterAsynctask.class.getName());
                asynTaskData.setData(responseByRegistration);
                // The success path leaves the progress dialog alone.
                if (mOnAsynTaskFinishedListener != null) mOnAsynTaskFinishedListener.onAsynTaskFinished(asynTaskData);
            }

        } else if (mStatusCode == 409) {
            // String.replace swaps every occurrence of the "%@" marker in the resource for the
            // email from the model.
            String conflitMsg = mContext.getResources().getString(R.string.msg_on_register_conflit);
            conflitMsg = conflitMsg.replace("%@", postRegisterModel.getUser_email());
            // The alert is shown on mContext, so that activity must still be on screen.
            generateAlertDialog(conflitMsg, mContext);
            ((RegistrationStep2Activity) mContext).progressDialogHandler.dismissDialog();
        } else {
            ((RegistrationStep2Activity) mContext).progressDialogHandler.dismissDialog();
        }

    }

    /**
     * The mContext parameter shadows the field of the same name; the dialog's only button just
     * cancels it.
     */
    private void generateAlertDialog(String msg, final Context mContext) {
        // Alert
        AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
        builder1.setMessage(msg);

        // Cancelable, so back or an outside tap also closes the alert.
        builder1.setCancelable(true);

        builder1.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    public void setOnAsynTaskFinishedListener(OnAsynTaskFinishedListener onAsynTaskFinishedListener) {
        this.mOnAsynTaskFinishedListener = onAsynTaskFinishedListener;
    }

    public void clearOnAsynTasskFinishedListener() {
        this.mOnAsynTaskFinishedListener = null;
    }

}
