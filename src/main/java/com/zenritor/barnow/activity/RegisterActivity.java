/*
 * Collects a full name, an email and, on the email path, a password, checks them in a fixed order,
 * and forwards them with an auth type and profile picture to RegistrationStep2Activity. When the
 * launching intent carries a register bundle, the password field is hidden, the name and email are
 * prefilled from that bundle, and its password and profile picture are passed on as they are. The
 * visibility of the password layout is the shared state that later decides between the Email and
 * Facebook auth types. Flurry sessions bracket the visible lifetime of the screen in onStart and
 * onStop.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConstantUtils;
import com.flurry.android.FlurryAgent;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener
{
    private Intent intent;
    /**
     * Holds the incoming register bundle after onCreate; goToRegisterStep2 replaces it with the
     * outgoing bundle.
     */
    private Bundle bundle;
    private AndroidUtils validation;
    /**
     * Minimum password length: a trimmed password of 2 characters is rejected and one of 3 is
     * accepted.
     */
    private static int PASS_LENGTH =3;
    private static int PHONE_NUM_MIN_LIMIT = 7;
    private static int PHONE_NUM_MAX_LIMIT = 10;
    /**
     * profilePic starts empty, so the email path forwards an empty string; on the bundle path it
     * takes the bundle's value, which is null if that key is absent.
     */
    private String fullName,email,password,authType,profilePic="";
    /**
     * Auth type labels sent to the next step, chosen by whether the password field is shown.
     */
    private static String EMAIL = "Email", FACEBOOK = "Facebook";
    private EditText fullNameEdit,emailEdit,passEdit;
    private boolean isFbLogin,isEmailValid,isPhoneNumberValid;
    private TextView continueBtn;
    private TextInputLayout passwordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getWindow().setBackgroundDrawableResource(R.drawable.blur_bkgd);

        // A null result means a plain email registration; a non-null bundle switches the screen
        // into the prefilled mode set up in inItViews.
        bundle = getIntent().getBundleExtra(ConstantUtils.INTENT_FOR_REGISTER_BUNDLE);

        // Views must be bound first, because inItListeners uses continueBtn.
        inItViews();
        inItListeners();

    }

    private void inItViews()
    {
        validation = new AndroidUtils();

        fullNameEdit = (EditText)findViewById(R.id.full_name_edit);
        emailEdit = (EditText)findViewById(R.id.email_address_edit);
        passEdit = (EditText)findViewById(R.id.password_edit);
        passwordLayout = (TextInputLayout)findViewById(R.id.password_layout);

        if (bundle != null)
        {
            // Hiding the password layout is what later makes getValidRegistration pick the
            // Facebook auth type and skip both password checks.
            passwordLayout.setVisibility(View.GONE);

            fullName = bundle.getString(ConstantUtils.INTENT_FOR_REGISTER_NAME);
            email = bundle.getString(ConstantUtils.INTENT_FOR_REGISTER_EMAIL);
            password = bundle.getString(ConstantUtils.INTENT_FOR_REGISTER_PASS);
            profilePic = bundle.getString(ConstantUtils.INTENT_FOR_REGISTER_PROFILE);

            fullNameEdit.setText(fullName);
            emailEdit.setText(email);
        }

        continueBtn = (TextView)findViewById(R.id.continue_btn);
    }

    private void inItListeners(){

        continueBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.continue_btn:

                getValidRegistration();

                break;
        }
    }

    private void getValidRegistration() {

        // Fields are re-read and trimmed on every tap, so edits to prefilled values are what get
        // forwarded.
        fullName = fullNameEdit.getText().toString().trim();
        email = emailEdit.getText().toString().trim();

        // On the hidden-password path, password keeps the value read from the incoming bundle.
        if (passwordLayout.getVisibility() == View.VISIBLE)
        {
            password = passEdit.getText().toString().trim();

            authType = EMAIL;
        }
        else
        {
            authType = FACEBOOK;
        }

        isEmailValid = AndroidUtils.isValidEmailAddress(email);

        // Checks run in this order and stop at the first failure, so one tap shows at most one
        // toast.
        if (fullName.isEmpty())
        {
            AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_full_nm_blank));
        }
        else if (email.isEmpty())
        {
            AndroidUtils.showToast(this,getResources().getString(R.string.msg_on_email_blank));
        }
        else if (!isEmailValid)
        {
            AndroidUtils.showToast(this,getResources().getString(R.string.msg_on_email_wrong));
        }
        else if (passwordLayout.getVisibility() == View.VISIBLE && password.isEmpty())
        {
            AndroidUtils.showToast(this,getResources().getString(R.string.msg_on_password_blank));
        }
        else if (passwordLayout.getVisibility() == View.VISIBLE && password.length() < PASS_LENGTH)
        {
            AndroidUtils.showToast(this,getResources().getString(R.string.msg_on_incorrect_pass_length));
        }
        else
        {
            // The keyboard is hidden only once every check has passed, just before leaving for the
            // next step.
            AndroidUtils.hideKeyBoard(this);

            goToRegisterStep2(fullName,email,password,authType);
        }
    }

    private void goToRegisterStep2(String fullName, String email, String password, String authType) {

        intent = new Intent(this, RegistrationStep2Activity.class);

        // All values travel inside one nested bundle under INTENT_FOR_REGISTER_BUNDLE, the same
        // extra key this screen reads on launch.
        bundle = new Bundle();
        bundle.putString(ConstantUtils.INTENT_FOR_FULLNAME,fullName);
        bundle.putString(ConstantUtils.INTENT_FOR_EMAIL_ADDRESS,email);
        bundle.putString(ConstantUtils.INTENT_FOR_PASSWORD,password);
        bundle.putString(ConstantUtils.INTENT_FOR_AUTH_TYPE,authType);
        bundle.putString(ConstantUtils.INTENT_FOR_PROFILE_PIC,profilePic);

        intent.putExtra(ConstantUtils.INTENT_FOR_REGISTER_BUNDLE,bundle);

        startActivity(intent);
        // Slides in the next screen; onBackPressed plays the reverse animation pair.
        overridePendingTransition(R.anim.slide_left_info,R.anim.slide_back_left);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its custom fonts apply to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right,R.anim.slide_right_info);}

    @Override
    protected void onStart() {
        // The Flurry session is opened before super.onStart and closed in onStop before
        // super.onStop.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
}
