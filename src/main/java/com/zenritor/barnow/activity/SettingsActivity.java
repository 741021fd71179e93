/*
 * Lets the user edit name, age and gender, starting from the values stored in shared preferences.
 * Age comes back from SelectAgeActivity as an activity result, and gender comes from
 * DialogFragmentForGender through setGender; both are held in selectedAge and selectedGender until
 * saving. Saving sends them with UpdateProfileAsynctask, and only when that task reports back are
 * the preferences rewritten and the screen closed.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.UpdateProfileAsynctask;
import com.zenritor.barnow.fragment.DialogFragmentForGender;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.listener.SelectGenderListener;
import com.zenritor.barnow.model.PostUpdateProfileModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Edits the user's name, age and gender and saves them on the server; the stored ones follow, the
 * gender as the letter that the profile reply gives.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnClickListener, SelectGenderListener,
        OnAsynTaskFinishedListener, InternetCheckInterFace {
    /**
     * Marks the age picker's result in onActivityResult.
     */
    private static final int AGE_REQUEST_CODE = 200;
    /**
     * Tag for the connectivity check, received again by internetCheck to retry the update.
     */
    private static final String UPDATE_PROFILE = "updateProfile";

    private SharedPreferences preferences;
    /**
     * One editor, made in onCreate and reused for the single apply after saving.
     */
    private SharedPreferences.Editor preferencesEditor;
    private EditText nameEdit;
    private TextView ageTxt;
    private TextView genderTxt;
    private String selectedAge;
    private String selectedGender;
    /**
     * Kept so internetCheck can execute the task that saveProfile built.
     */
    private UpdateProfileAsynctask updateProfileAsynctask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        inItViews();
        inItListeners();
    }

    private void inItViews() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.settings));
        findViewById(R.id.toolbar_right_img).setVisibility(View.GONE);
        nameEdit = (EditText) findViewById(R.id.settings_name_edit);
        ageTxt = (TextView) findViewById(R.id.age_select_txt);
        genderTxt = (TextView) findViewById(R.id.gender_select_txt);

        nameEdit.setText(preferences.getString(ConstantUtils.USER_NAME_SH, ""));
        int age = preferences.getInt(ConstantUtils.USER_AGE_SH, 0);
        // A stored 0, which is also the default when no age is saved, means no age: selectedAge is
        // null and the field stays empty.
        selectedAge = age > 0 ? String.valueOf(age) : null;
        ageTxt.setText(selectedAge);
        // An empty string when no gender is stored; otherwise it is the one letter written after
        // an earlier save.
        selectedGender = preferences.getString(ConstantUtils.USER_GENDER_SH, "");
        genderTxt.setText(selectedGender);
    }

    private void inItListeners() {
        findViewById(R.id.toolbar_lft_img).setOnClickListener(this);
        findViewById(R.id.age_details_holder).setOnClickListener(this);
        findViewById(R.id.gender_details_holder).setOnClickListener(this);
        findViewById(R.id.settings_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_lft_img:
                onBackPressed();
                break;
            case R.id.age_details_holder:
                Intent intent = new Intent(this, SelectAgeActivity.class);
                // Passes the current age, or null, to the picker.
                intent.putExtra(ConstantUtils.INTENT_FOR_AGE, selectedAge);
                startActivityForResult(intent, AGE_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
                break;
            case R.id.gender_details_holder:
                DialogFragmentForGender dialogFragmentForGender = new DialogFragmentForGender();
                dialogFragmentForGender.setOnGenderListener(this);
                dialogFragmentForGender.show(getSupportFragmentManager(), DialogFragmentForGender.class.getSimpleName());
                break;
            case R.id.settings_save_btn:
                saveProfile();
                break;
        }
    }

    private void saveProfile() {
        String name = nameEdit.getText().toString().trim();
        // A blank or spaces-only name stops the save with a toast; age and gender may be empty.
        if (name.isEmpty()) {
            AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_full_nm_blank));
            return;
        }
        PostUpdateProfileModel profileModel = new PostUpdateProfileModel();
        profileModel.setUser_name(name);
        profileModel.setAge(selectedAge);
        profileModel.setGender(selectedGender);
        updateProfileAsynctask = new UpdateProfileAsynctask(this, profileModel);
        updateProfileAsynctask.setOnAsynTaskFinishedListener(this);
        // Without a connection, the task is kept and may be run later by internetCheck.
        if (ConnectivityController.isNetworkAvailable(this, this, UPDATE_PROFILE)) {
            updateProfileAsynctask.execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AGE_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // Removes a plus sign from the picked age, so "60+" becomes "60" and Integer.parseInt
            // can store it after saving.
            selectedAge = data.getStringExtra(ConstantUtils.INTENT_FOR_AGE).replace("+", "");
            ageTxt.setText(selectedAge);
        }
    }

    @Override
    public void setGender(String gender) {
        selectedGender = gender;
        genderTxt.setText(gender);
    }

    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        // Only the task's name is checked; the reply's contents are not read, and the stored
        // values come from the screen's fields.
        if (asynTaskData.getAsynTaskName().equals(UpdateProfileAsynctask.class.getName())) {
            preferencesEditor.putString(ConstantUtils.USER_NAME_SH, nameEdit.getText().toString().trim());
            // Age is stored as an int, so it must be digits only; a null age leaves the stored age
            // as it was.
            if (selectedAge != null) preferencesEditor.putInt(ConstantUtils.USER_AGE_SH, Integer.parseInt(selectedAge));
            // Only the first letter is kept, upper-cased, so "female" becomes "F"; an empty gender
            // leaves the stored one unchanged.
            if (!selectedGender.isEmpty()) preferencesEditor.putString(ConstantUtils.USER_GENDER_SH, selectedGender.substring(0, 1).toUpperCase());
            // apply writes to disk in the background, but the new values can be read at once.
            preferencesEditor.apply();
            AndroidUtils.showToast(this, getResources().getString(R.string.profile_updated));
            onBackPressed();
        }
    }

    @Override
    public void internetCheck(String isAvailable) {
        // Retries the stored task only when the tag is this screen's own UPDATE_PROFILE.
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable) && isAvailable.equals(UPDATE_PROFILE)) {
            updateProfileAsynctask.execute();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the activity finishes, so the slide plays on the closing transition.
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
