/*
 * Asks the server to start a password reset for an entered email address. A tap on the reset
 * button validates the trimmed input, hides the keyboard and creates ForgotPassAsynctask. The task
 * runs now if the network is available, or from internetCheck under the FORGET tag.
 * onAsynTaskFinished shows the server's message in a dialog, and pressing OK closes the screen
 * with the back animation.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.ForgotPassAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByForgot;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.flurry.android.FlurryAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener,
        InternetCheckInterFace, OnAsynTaskFinishedListener {

    private static String TAG = ForgetPasswordActivity.class.getName();
    private static String FORGET_PASS = "forgetPassword";
    private static String FORGET = "forget";
    /**
     * Kept in a field so internetCheck can execute the same task once the network returns.
     */
    private ForgotPassAsynctask forgotPassAsynctask;
    private EditText emailEdt;
    private TextView resetBtn;
    private boolean isEmailValid;
    private AndroidUtils validation;
    private ProgressDialogHandler progressDialogHandler;
    private ResponseByForgot responseByForgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        inItViews();
        inItListener();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void inItListener() {
        resetBtn.setOnClickListener(this);
    }

    private void inItViews() {
        progressDialogHandler = new ProgressDialogHandler(this);
        emailEdt = (EditText) findViewById(R.id.reset_email_address_edit);
        resetBtn = (TextView) findViewById(R.id.register_me_btn_txt);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_me_btn_txt:
                validOnReset();
                Log.i(TAG,"Click on Register Button");
                break;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right,R.anim.slide_right_info);
    }

    private void validOnReset() {
        this.validation = new AndroidUtils();
        // The input is trimmed before both checks, so "  " becomes "" and gets the blank-email
        // message instead of the invalid-email one.
        String email = emailEdt.getText().toString().trim();
        isEmailValid = AndroidUtils.isValidEmailAddress(email);
        // The empty case is checked first, so blank input never reaches the invalid-email message
        // even though it also fails validation.
        if (email.isEmpty()) {
            AndroidUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.msg_on_email_blank));
        } else if (!isEmailValid) {
            AndroidUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.msg_on_wrong_email_frgt));
        } else {
            AndroidUtils.hideKeyBoard(ForgetPasswordActivity.this);
            callForgetPassApi(email);

        }
    }

    private void callForgetPassApi(String email) {
        forgotPassAsynctask = new ForgotPassAsynctask(this, email);
        forgotPassAsynctask.setOnAsynTaskFinishedListener(this);
        // The FORGET tag here must match the one checked in internetCheck for the deferred retry
        // to run.
        if (ConnectivityController.isNetworkAvailable(this, this, FORGET)){
            forgotPassAsynctask.execute();
        }
    }

    private void generateAlertDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setCancelable(true);
        // ADD button to OK
        builder1.setPositiveButton(
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // OK both dismisses the dialog and leaves the screen, so any server
                        // message ends this screen.
                        onBackPressed();
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(this,this,isAvailable)){
            // Only the FORGET tag retries; any other tag passed here is ignored.
            if (isAvailable.equals(FORGET)){
                if (forgotPassAsynctask!=null){
                    forgotPassAsynctask.execute();
                }
            }
        }

    }


    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        if (asynTaskData.getAsynTaskName().equals(ForgotPassAsynctask.class.getName())){
            Log.i(TAG,"onAsynTaskFinished");
            responseByForgot =(ResponseByForgot)asynTaskData.getData();
            // A null result shows nothing, and an empty message also shows no dialog, leaving the
            // user on the form.
            if (responseByForgot!=null){
                if (!responseByForgot.getMessage().equals("")){
                    generateAlertDialog(responseByForgot.getMessage());

                }
            }
        }
    }
    //Flurry agent session tracking
    @Override
    protected void onStart() {
        // The analytics session starts before super.onStart and ends in onStop, matching the
        // screen's visible lifetime.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }
    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
