/*
 * Screen where the user types a verification code and can ask for a new one. Each button builds a
 * fresh async task, registers this activity as its finish listener, and runs it only when
 * ConnectivityController.isNetworkAvailable returns true. The same tag (VERIFY or RESEND) goes
 * along with that check, so internetCheck can later run the matching stored task.
 * onAsynTaskFinished tells the two tasks apart by class name and reacts to the status code. A
 * verify success shows a dialog whose OK button marks the user logged in and replaces the whole
 * task with the map screen.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.digits.sdk.android.AuthCallback;
import com.digits.sdk.android.Digits;
import com.digits.sdk.android.DigitsException;
import com.digits.sdk.android.DigitsSession;
import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.ResendCodeAsynctask;
import com.zenritor.barnow.asynctask.VerifyCodeAsynctask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VerifyActivity extends AppCompatActivity implements View.OnClickListener, InternetCheckInterFace, OnAsynTaskFinishedListener {

    /**
     * Tags passed to the connectivity check and echoed back in internetCheck, where they pick
     * which stored task to run.
     */
    private static String VERIFY = "verify";
    private static String RESEND = "resend";
    private static String TAG = VerifyActivity.class.getName();
    private EditText verifyCodeEdt;
    private TextView verifyEmailBtn, resendBtn;
    private String verifyCode;
    private AuthCallback authCallback;
    private Intent intent;
    /**
     * Set by the first back press and cleared 3000 ms later; a second press while it is true
     * leaves the app.
     */
    private boolean exit = false;
    private VerifyCodeAsynctask verifyCodeAsynctask;
    private ResendCodeAsynctask resendCodeAsynctask;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Last result from either task, overwritten on each onAsynTaskFinished call.
     */
    private Response response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        // One editor is kept for the activity's lifetime; gotoHomeActivity writes the login flag
        // through it.
        preferencesEditor = preferences.edit();
        // Views must be looked up before listeners are attached to them.
        inItViews();
        inItListeners();
        // Starts a Digits authentication on every creation of this screen, independent of the code
        // entry flow.
        setDigitsValidation();

    }

    private void setDigitsValidation() {

        // On success the Digits session is cleared right after the toast, so no active session is
        // kept; failure is only logged.
        authCallback = new AuthCallback() {
            @Override
            public void success(DigitsSession session, String phoneNumber) {
                Toast.makeText(getApplicationContext(), "Authentication successful for " + phoneNumber, Toast.LENGTH_LONG).show();
                if (Digits.getSessionManager() != null) {
                    Digits.getSessionManager().clearActiveSession();
                }
                Log.i(TAG, "Sign in with Digits success");
            }

            @Override
            public void failure(DigitsException exception) {
                Log.i(TAG, "Sign in with Digits failure", exception);
            }
        };

        Digits.authenticate(authCallback, "+15555550100");
    }


    private void inItListeners() {

        verifyEmailBtn.setOnClickListener(this);
        resendBtn.setOnClickListener(this);

    }

    private void inItViews() {

        verifyCodeEdt = (EditText) findViewById(R.id.verify_code_edit);
        verifyEmailBtn = (TextView) findViewById(R.id.verify_email_btn);
        resendBtn = (TextView) findViewById(R.id.resend_code_txt);
    }

    private void successfullyRegisteredDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Not cancelable, so the only way out is OK, which always goes through gotoHomeActivity.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                gotoHomeActivity();

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    private void gotoHomeActivity() {
        // finish comes before the preference write and the new activity start; the flags below
        // clear the task anyway.
        finish();
        preferencesEditor.putBoolean(ConstantUtils.IS_LOGIN, true);
        // commit writes synchronously, so IS_LOGIN is on disk before the next activity starts.
        preferencesEditor.commit();
        intent = new Intent(this, BarMapActivity.class);
        // NEW_TASK with CLEAR_TASK empties the current task, so Back from the map screen cannot
        // return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its font settings to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.verify_email_btn:
                getValidation();
                break;
            case R.id.resend_code_txt:
                callResendCodeApi();
                break;
        }
    }

    private void callResendCodeApi() {
        // A new task is built on every press because an AsyncTask instance can execute only once;
        // the field keeps it so internetCheck can run it later.
        resendCodeAsynctask = new ResendCodeAsynctask(this);
        resendCodeAsynctask.setOnAsynTaskFinishedListener(this);
        // The RESEND tag is what internetCheck receives back to know this task is pending.
        if (ConnectivityController.isNetworkAvailable(this, this, RESEND)) {
            resendCodeAsynctask.execute();
        }
    }

    private void callVerifyCodeApi(String verifyCode) {
        // The trimmed code is handed to the task's constructor, and the field keeps the task for
        // internetCheck under the VERIFY tag.
        verifyCodeAsynctask = new VerifyCodeAsynctask(this, verifyCode);
        verifyCodeAsynctask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, VERIFY)) {
            verifyCodeAsynctask.execute();
        }
    }

    private void getValidation() {
        // Trimming makes input of only spaces count as blank: "   " becomes "" and shows the
        // blank-code toast instead of calling the API.
        verifyCode = verifyCodeEdt.getText().toString().trim();

        if (verifyCode.isEmpty()) {
            AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_verification_blank));
        } else {
            // The keyboard is hidden before the request so the result toast or dialog is not
            // covered.
            AndroidUtils.hideKeyBoard(this);
            callVerifyCodeApi(verifyCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s toasts and sets exit; a press at 2 s opens the home screen and
        // finishes; a press at 4 s, after the reset at 3 s, only toasts again.
        if (exit) {
            // Sends the user to the launcher rather than to an earlier screen of the app.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(startMain);
            this.finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.toast_exit), Toast.LENGTH_SHORT).show();
            exit = true;
            // The handler posts to the main thread's looper, so the reset runs on the UI thread
            // after 3000 ms.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    exit = false;
                }
            }, 3000);
        }
    }

    @Override
    public void internetCheck(String isAvailable) {

        // Repeats the connectivity check with the same tag and on success runs the stored task for
        // that tag; a tag matching neither constant does nothing, and a null task is skipped.
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable)) {

            if (isAvailable.equals(RESEND)) {
                if (resendCodeAsynctask != null) {
                    resendCodeAsynctask.execute();
                }
            } else if (isAvailable.equals(VERIFY)) {
                if (verifyCodeAsynctask != null) {
                    verifyCodeAsynctask.execute();
                }
            }
        }
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // The cast expects both tasks to deliver a Response as their data.
        response = (Response) asynTaskData.getData();
        int responseCode = response.getStatusCode();

        // Compared against the task's class name, so each task must report its own class name for
        // its branch to run.
        if (asynTaskData.getAsynTaskName().equals(VerifyCodeAsynctask.class.getName())) {
            // 200 shows the success dialog, 202 means a wrong code, 400 a bad request, and any
            // other code, for example 500, shows the server error toast.
            if (responseCode == 200) {
                successfullyRegisteredDialog(this, getResources().getString(R.string.you_registered_____address));

            } else if (responseCode == 202) {
                AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_incorrect_verify_code));
            } else if (responseCode == 400) {
                AndroidUtils.showToast(this, getResources().getString(R.string.bad_request));
            } else {
                AndroidUtils.showToast(this, getResources().getString(R.string.internal_server_error));
            }
        } else if (asynTaskData.getAsynTaskName().equals(ResendCodeAsynctask.class.getName())) {
            // Only 200 gives feedback for a resend; every other code is silent.
            if (responseCode == 200) {
                AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_sent_verify_code));
            }
        }
    }
}
