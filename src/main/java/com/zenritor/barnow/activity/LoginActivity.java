/*
 * Signs a user in by email or phone number and password, or through a Facebook login whose Graph
 * profile feeds the same server login call, then routes on the server's reply. Both paths build a
 * LoginAsyntask with this activity as its finish listener and start it only after a network check.
 * Each check is tagged "email" or "facebook", which internetCheck uses to rerun the matching task.
 * On a login reply the profile fields go into shared preferences, and the stored verified flag
 * picks between the bar map screen and an Account Kit phone check whose result comes back in
 * onActivityResult. A reply named with the Facebook constant sends the user to the second
 * registration step with the Facebook profile instead.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenritor.barnow.R;
import com.zenritor.barnow.asynctask.LoginAsyntask;
import com.zenritor.barnow.asynctask.UpdateVerifiedNumberAsyntask;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByLogin;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, InternetCheckInterFace,
        OnAsynTaskFinishedListener {

    private static String TAG = LoginActivity.class.getName();

    /**
     * Static reference to the most recently created activity, set in onCreate and read through
     * getInstance; it still points at this activity after finish until another onCreate replaces
     * it.
     */
    private static LoginActivity instance;

    /**
     * Request code for the Account Kit phone screen opened in phoneLogin; onActivityResult only
     * treats results carrying this code as phone verification.
     */
    public static int APP_REQUEST_CODE = 99;

    /**
     * Length bounds, in characters, for input that is not a valid email and is therefore taken as
     * a phone number; getValidLogin rejects anything shorter than 7 or longer than 10.
     */
    private static int PHONE_NUM_MIN_LIMIT = 7;
    private static int PHONE_NUM_MAX_LIMIT = 10;

    private RelativeLayout registerLayout;

    private RelativeLayout fbLayout;
    private AndroidUtils validation;

    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;

    private Intent intent;
    private CallbackManager callbackManager;

    private ResponseByLogin responseByLogin;

    /**
     * Filled in the Graph onCompleted callback and later packed into the registration bundle by
     * gotoRegisterActivity(true).
     */
    private String userFbName;
    private String userFbEmail;
    private String userFbId;
    private String profilePicURL;

    private EditText loginPass;

    private int countryCode;
    private String phoneNum;
    private CharSequence toDateString;

    private AutoCompleteTextView loginEmail;

    /**
     * Result of the email check on the last login attempt; a false value still lets the input
     * through as a phone number when its length fits.
     */
    private boolean isEmailValid;
    private boolean isPhoneNumberValid;

    /**
     * The email and Facebook paths keep separate task fields so internetCheck can start the one
     * named by its tag; each field is rebuilt on every attempt.
     */
    private LoginAsyntask loginAsyntask;
    private LoginAsyntask fbLoginAsynctask;
    private UpdateVerifiedNumberAsyntask updateVerifiedNumberAsyntask;

    public ProgressDialogHandler progressDialogHandler;

    private TextView loginBtnTxt;
    private TextView foegetPassTxt;

    /**
     * Local tags for the network check and internetCheck, kept apart from the ConstantUtils
     * auth-type values that are sent to the server.
     */
    private static String EMAIL = "email";
    private static String FACEBOOK = "facebook";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setInstance(LoginActivity.this);
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // The SDK and callback manager must exist before loginWithFb registers its callback, and
        // onActivityResult forwards every result to this same manager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        loginWithFb();


        progressDialogHandler = new ProgressDialogHandler(LoginActivity.this);

        AndroidUtils.getHashKey(LoginActivity.this);
        inItViews();
        inItListeners();
    }

    private void inItViews() {
        loginEmail = (AutoCompleteTextView) findViewById(R.id.login_email);
        loginPass = (EditText) findViewById(R.id.login_password);
        loginBtnTxt = (TextView) findViewById(R.id.login_btn_txt);
        foegetPassTxt = (TextView) findViewById(R.id.forget_pass_txt);
        registerLayout = (RelativeLayout) findViewById(R.id.register_holder);
        fbLayout = (RelativeLayout) findViewById(R.id.fb_sign_up_btn_holder);

        // A password input type can switch the field to a different typeface, so it is copied from
        // the email field to keep both looking alike.
        loginPass.setTypeface(loginEmail.getTypeface());
    }

    private void inItListeners() {
        loginBtnTxt.setOnClickListener(this);
        foegetPassTxt.setOnClickListener(this);
        fbLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forget_pass_txt:
                Log.i("LoginActivity", "going to Forget Pass Screen ");
                gotoForgetPassActivity();
                break;
            case R.id.login_btn_txt:
                getValidLogin();
                break;
            case R.id.fb_sign_up_btn_holder:
                // Asks only for the email read permission; the outcome returns through
                // onActivityResult into callbackManager and then to the callback registered in
                // loginWithFb.
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("email"));
                break;
            case R.id.register_holder:
                Log.i("LoginActivity", "going to registration ");
                // Plain registration passes false, so RegisterActivity is opened with a null
                // bundle extra.
                gotoRegisterActivity(false);
                break;
            default:
                break;
        }
    }

    /**
     * Checks the fields in order and shows the first failing message as a toast; only input
     * passing every check reaches callLoginApi. The identifier may be a valid email or, failing
     * that, any 7 to 10 character string taken as a phone number: "5551234" (7 characters) passes,
     * "12345" fails. Characters are not checked, only length. The password needs at least 3
     * characters after trimming.
     */
    private void getValidLogin() {
        validation = new AndroidUtils();
        String email = loginEmail.getText().toString().trim();
        String password = loginPass.getText().toString().trim();
        isEmailValid = validation.isValidEmailAddress(email);

        if (email.isEmpty()) {
            validation.showToast(LoginActivity.this, getResources().getString(R.string.msg_on_empty_email_or_phone));
        } else if (!isEmailValid && (email.length() < PHONE_NUM_MIN_LIMIT || email.length() > PHONE_NUM_MAX_LIMIT)) {
            validation.showToast(LoginActivity.this, getResources().getString(R.string.msg_on_wrong_email_or_phone));
        } else if (password.isEmpty()) {
            validation.showToast(LoginActivity.this, getResources().getString(R.string.msg_on_password_blank));
        } else if (password.length() < 3) {
            validation.showToast(this, getResources().getString(R.string.msg_on_incorrect_pass_length));
        } else {
            AndroidUtils.hideKeyBoard(LoginActivity.this);
            // The auth type is always ConstantUtils.EMAIL here, even when the identifier was
            // accepted as a phone number.
            callLoginApi(email, password, ConstantUtils.EMAIL);
        }
    }

    /**
     * The task is built before the network check so that, if the check fails, internetCheck can
     * still find it in loginAsyntask; the progress dialog appears only once the task has started.
     */
    private void callLoginApi(String loginEmail, String loginPass, String loginAuthType) {
        loginAsyntask = new LoginAsyntask(this, loginEmail, loginPass, loginAuthType);
        loginAsyntask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, EMAIL)) {
            loginAsyntask.execute();
            progressDialogHandler.showDialog();
        }
    }

    /**
     * Same as callLoginApi, but stores the task in fbLoginAsynctask and tags the check with
     * FACEBOOK, so a retry reruns the Facebook login rather than the email one.
     */
    private void callFbLoginApi(String loginEmail, String loginPass, String loginAuthType) {
        fbLoginAsynctask = new LoginAsyntask(this, loginEmail, loginPass, loginAuthType);
        fbLoginAsynctask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, FACEBOOK)) {
            fbLoginAsynctask.execute();
            progressDialogHandler.showDialog();
        }
    }

    private void gotoForgetPassActivity() {
        intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * For a Facebook sign-up, opens the second registration step with name, email, Facebook id in
     * the password slot, the Facebook auth type and the picture URL; otherwise opens
     * RegisterActivity. The bundle extra is put in both cases and is null for plain registration,
     * so the receiving screen has to accept a missing bundle.
     */
    private void gotoRegisterActivity(boolean isFbLogin) {
        Bundle bundle = null;

        if (isFbLogin) {
            intent = new Intent(LoginActivity.this, RegistrationStep2Activity.class);
            bundle = new Bundle();
            bundle.putString(ConstantUtils.INTENT_FOR_FULLNAME, userFbName);
            bundle.putString(ConstantUtils.INTENT_FOR_EMAIL_ADDRESS, userFbEmail);
            bundle.putString(ConstantUtils.INTENT_FOR_PASSWORD, userFbId);
            bundle.putString(ConstantUtils.INTENT_FOR_AUTH_TYPE, ConstantUtils.FACEBOOK);
            bundle.putString(ConstantUtils.INTENT_FOR_PROFILE_PIC, profilePicURL);
        } else {
            intent = new Intent(LoginActivity.this, RegisterActivity.class);
        }

        intent.putExtra(ConstantUtils.INTENT_FOR_REGISTER_BUNDLE, bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    private void loginWithFb() {
        // On success it fetches the user's Graph profile and turns it into a server login; cancel
        // and error only log, leaving the screen as it was with no dialog shown.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {

                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    // getString throws when a field is absent, for example email
                                    // when the user did not grant it; the catch then prints the
                                    // trace and no login call is made.
                                    userFbName = object.getString("name");
                                    userFbEmail = object.getString("email");
                                    userFbId = object.getString("id");
                                    // The picture URL is built from the Facebook id alone and
                                    // saved at once, before the server replies; a successful login
                                    // reply later overwrites it with the server's photo_url.
                                    profilePicURL = String.format("https://graph.facebook.com/%s/picture", userFbId);

                                    preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, profilePicURL);
                                    preferencesEditor.commit();

                                    Log.i(TAG, "FB Email " + userFbEmail);
                                    Log.i(TAG, "FB Name " + userFbName);
                                    Log.i(TAG, "FB IMAGE URL " + profilePicURL);
                                    // The Facebook id serves as the password for the login call
                                    callFbLoginApi(userFbEmail, userFbId, ConstantUtils.FACEBOOK);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                // Only email and name are requested as fields; the code also reads id from the
                // same reply.
                parameters.putString("fields", "email,name");
                request.setParameters(parameters);
                request.executeAsync();
                Log.i(TAG, "Fb onSuccess");
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "Fb onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.i(TAG, "Fb onError");
            }
        });
    }

    public static LoginActivity getInstance() {
        return instance;
    }

    public static void setInstance(LoginActivity mInstance) {
        LoginActivity.instance = mInstance;
    }

    /**
     * Ends the Facebook session before leaving the screen, then routes on the verified flag just
     * saved from the server reply: 1 opens the map, while any other value, including the default 0
     * when the key is missing, starts phone verification.
     */
    private void gotoNextActivity() {
        if (LoginManager.getInstance() != null) LoginManager.getInstance().logOut();
        if (preferences.getInt(ConstantUtils.USER_VERIFIED_FLAG_SH, 0) == 1) {
            gotoMapActivity();
        } else {
            verifyUserWithDigit();
        }
    }

    /**
     * Marks the user as logged in before opening the map, and finishes this screen so back does
     * not return to login.
     */
    private void gotoMapActivity() {
        preferencesEditor.putBoolean(ConstantUtils.IS_LOGIN, true);
        preferencesEditor.commit();
        intent = new Intent(LoginActivity.this, BarMapActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
        finish();
    }

    private void gotoHomeActivity() {
        finish();
        preferencesEditor.putBoolean(ConstantUtils.IS_LOGIN, true);
        preferencesEditor.commit();
        intent = new Intent(LoginActivity.this, BarMapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    private void verifyUserWithDigit() {
        phoneLogin();
    }

    /**
     * Every result goes to callbackManager first so the Facebook login callback can fire; only a
     * successful result with APP_REQUEST_CODE is handled as Account Kit verification. The verified
     * number's text form goes to VerifyNumberActivity in a new task that clears the old one, and
     * this screen finishes.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == APP_REQUEST_CODE) {
            final AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
            AccountKit.getCurrentAccount(new AccountKitCallback<Account>() {
                @Override
                public void onSuccess(final Account account) {
                    String accountKitId = account.getId();
                    PhoneNumber phoneNumber = account.getPhoneNumber();
                    Intent intent = new Intent(LoginActivity.this, VerifyNumberActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(ConstantUtils.INTENT_FOR_PHONE_NUMBER, phoneNumber.toString());
                    finish();
                    startActivity(intent);
                }

                @Override
                public void onError(final AccountKitError error) {
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reruns the login of the path named by the tag, EMAIL or FACEBOOK, when the network check now
     * passes; a tag matching neither, or a task field that is still null, does nothing.
     */
    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(LoginActivity.this, this, isAvailable)) {
            if (isAvailable.equals(EMAIL)) {
                if (loginAsyntask != null) {
                    loginAsyntask.execute();
                    if (progressDialogHandler != null) {
                        progressDialogHandler.showDialog();
                    }
                }
            } else if (isAvailable.equals(FACEBOOK)) {
                if (fbLoginAsynctask != null) {
                    fbLoginAsynctask.execute();
                    if (progressDialogHandler != null) {
                        progressDialogHandler.showDialog();
                    }
                }

            }
        }
    }

    /**
     * Dispatches on the name the finished task reports. The LoginAsyntask class name carries a
     * ResponseByLogin: a non-null reply is saved field by field before the dialog closes and
     * gotoNextActivity runs, while a null reply only closes the dialog. apply writes to disk in
     * the background but updates the in-memory values at once, so gotoNextActivity reads the new
     * verified flag. A task named with the Facebook constant leads to Facebook registration.
     */
    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        Log.i(TAG, "onResponse");
        if (asynTaskData.getAsynTaskName().equals(LoginAsyntask.class.getName())) {
            responseByLogin = (ResponseByLogin) asynTaskData.getData();
            if (responseByLogin != null) {
                preferencesEditor.putString(ConstantUtils.USER_NAME_SH, responseByLogin.getUser_name());
                preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, responseByLogin.getPhoto_url());
                preferencesEditor.putString(ConstantUtils.USER_EMAIL_SH, responseByLogin.getUser_email());
                preferencesEditor.putString(ConstantUtils.USER_COUNTRY_CODE_SH, responseByLogin.getCountry_code());
                preferencesEditor.putString(ConstantUtils.USER_PHONE_SH, responseByLogin.getUser_phone());
                preferencesEditor.putString(ConstantUtils.USER_CITY_SH, responseByLogin.getCity());
                preferencesEditor.putString(ConstantUtils.USER_STATE_SH, responseByLogin.getState());
                preferencesEditor.putInt(ConstantUtils.USER_AGE_SH, responseByLogin.getAge());
                preferencesEditor.putString(ConstantUtils.USER_GENDER_SH, responseByLogin.getGender());
                preferencesEditor.putString(ConstantUtils.USER_BARS_TYPE_SH, responseByLogin.getPreferred_bar_type());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, responseByLogin.getFollowing_count());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, responseByLogin.getFollowers_count());
                preferencesEditor.putInt(ConstantUtils.USER_PRIVATE_SH, responseByLogin.getPrivate_mode());
                preferencesEditor.putInt(ConstantUtils.USER_VERIFIED_FLAG_SH, responseByLogin.getVerified_flag());
                preferencesEditor.putString(ConstantUtils.USER_AUTH_TOKEN_SH, responseByLogin.getAuth_token());
                preferencesEditor.apply();

                if (progressDialogHandler.getmProgressDialog().isShowing()) {
                    progressDialogHandler.dismissDialog();
                }
                gotoNextActivity();
            } else {
                if (progressDialogHandler.getmProgressDialog().isShowing()) {
                    progressDialogHandler.dismissDialog();
                }
            }
        } else if (asynTaskData.getAsynTaskName().equals(ConstantUtils.FACEBOOK)) {
            if (progressDialogHandler.getmProgressDialog().isShowing()) {
                progressDialogHandler.dismissDialog();
            }
            gotoRegisterActivity(true);
        }
    }

    @Override
    protected void onStart() {
        // The Flurry session starts before super.onStart and ends in onStop, giving one analytics
        // session per visible period of the screen.
        FlurryAgent.onStartSession(this, ConstantUtils.FLURRY_API_KEY);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    /**
     * Opens Account Kit for phone login and asks for an access token in the result, which is
     * handled in onActivityResult under APP_REQUEST_CODE.
     */
    public void phoneLogin() {
        final Intent intent = new Intent(LoginActivity.this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(
                        LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configurationBuilder.build());
        startActivityForResult(intent, APP_REQUEST_CODE);
    }
}
