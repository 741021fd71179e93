/*
 * Screen with no input of its own that takes a phone number from the launching intent and splits
 * it into country code and national number with libphonenumber. It then sends both to the server
 * through UpdateVerifiedNumberAsyntask. The task runs at once if the connectivity check passes;
 * otherwise internetCheck runs it under the VERIFY_NUMBER tag. When the task reports back, the
 * verified flag, country code and national number are saved, and the user is marked logged in and
 * sent to the map screen.
 */
package com.zenritor.barnow.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.UpdateVerifiedNumberAsyntask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class VerifyNumberActivity extends AppCompatActivity implements OnAsynTaskFinishedListener, InternetCheckInterFace {

    private UpdateVerifiedNumberAsyntask updateVerifiedNumberAsyntask;
    private String phoneNumber;
    /**
     * Filled by getCountryCodeAndNumber and saved as a string in onAsynTaskFinished.
     */
    private int countryCode;
    private Intent intent;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the splash layout; its progress bar is hidden in inItViews.
        setContentView(R.layout.activity_splash);

        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        inItViews();

        phoneNumber = getIntent().getStringExtra(ConstantUtils.INTENT_FOR_PHONE_NUMBER);
        getCountryCodeAndNumber();

    }

    private void inItViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    private void getCountryCodeAndNumber() {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // The device locale's country is the region used for numbers without a leading plus;
            // for example "+1 202 555 0100" gives country code 1 and national number 2025550100 in
            // any locale.
            Phonenumber.PhoneNumber verifiedPhoneNumber = phoneUtil.parse(phoneNumber, Locale.getDefault().getCountry());
            phoneUtil.format(verifiedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
            countryCode = verifiedPhoneNumber.getCountryCode();
            // phoneNumber is replaced by the national digits, so this value, not the raw input, is
            // what gets saved later.
            phoneNumber = String.valueOf(verifiedPhoneNumber.getNationalNumber());

            callUpdateVerifiedNumberAPI(countryCode, phoneNumber);

        } catch (NumberParseException e) {
            e.printStackTrace();
        }

    }

    private void callUpdateVerifiedNumberAPI(int countryCode, String phoneNum) {
        // countryCode + "" turns the int into text, for example 1 becomes "1".
        updateVerifiedNumberAsyntask = new UpdateVerifiedNumberAsyntask(this, countryCode + "", phoneNum);
        updateVerifiedNumberAsyntask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, ConstantUtils.VERIFY_NUMBER)) {
            updateVerifiedNumberAsyntask.execute();
        }

    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Any finished result from this task triggers the save and navigation; the response data
        // itself is not inspected.
        if (asynTaskData.getAsynTaskName().equals(UpdateVerifiedNumberAsyntask.class.getName())) {
            preferencesEditor.putInt(ConstantUtils.USER_VERIFIED_FLAG_SH, 1);
            preferencesEditor.putString(ConstantUtils.USER_COUNTRY_CODE_SH, countryCode + "");
            preferencesEditor.putString(ConstantUtils.USER_PHONE_SH, phoneNumber);

            // apply writes asynchronously; the commit in gotoHomeActivity then writes IS_LOGIN
            // synchronously.
            preferencesEditor.apply();
            gotoHomeActivity();
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable)) {
            if (isAvailable.equals(ConstantUtils.VERIFY_NUMBER)) {
                updateVerifiedNumberAsyntask.execute();
            }
        }
    }

    private void gotoHomeActivity() {
        preferencesEditor.putBoolean(ConstantUtils.IS_LOGIN, true);
        preferencesEditor.commit();
        intent = new Intent(this, BarMapActivity.class);
        // NEW_TASK with CLEAR_TASK empties the task, so the map screen becomes its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.finish();
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }
}
