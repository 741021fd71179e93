/*
 * Collects the second step of sign-up (city and state, age, gender, preferred bar type, an
 * optional profile photo and agreement to the terms) on top of the name, email, password, auth
 * type and photo passed in an intent bundle. City, age and bar type are chosen in separate
 * activities whose results return through onActivityResult, keyed by request code; gender comes
 * from a dialog fragment through setGender. The register button runs validation, which builds a
 * PostRegisterModel and runs RegisterAsynctask. Its result arrives in onAsynTaskFinished, which
 * stores the returned profile in shared preferences, starts a background photo upload when a photo
 * is set, and then calls gotoNextActivity. That opens the map screen when the stored verified flag
 * is 1; otherwise it starts Account Kit phone login, whose result leads to VerifyNumberActivity.
 */
package com.zenritor.barnow.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.zenritor.barnow.R;
import com.zenritor.barnow.application.BarNowAppController;
import com.zenritor.barnow.asynctask.RegisterAsynctask;
import com.zenritor.barnow.asynctask.SaveProfileAsynctask;
import com.zenritor.barnow.fragment.DialogFragmentForGender;
import com.zenritor.barnow.listener.InternetCheckInterFace;
import com.zenritor.barnow.listener.OnAsynTaskFinishedListener;
import com.zenritor.barnow.listener.SelectGenderListener;
import com.zenritor.barnow.model.PostRegisterModel;
import com.zenritor.barnow.response.AsynTaskData;
import com.zenritor.barnow.response.ResponseByRegistration;
import com.zenritor.barnow.response.ResponseByUploadImage;
import com.zenritor.barnow.service.UploadProfileImageService;
import com.zenritor.barnow.utils.AndroidUtils;
import com.zenritor.barnow.utils.ConnectivityController;
import com.zenritor.barnow.utils.ConstantUtils;
import com.zenritor.barnow.utils.ProgressDialogHandler;
import com.zenritor.barnow.utils.UrlImageLoader;
import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.flurry.android.FlurryAgent;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import net.alhazmy13.mediapicker.Image.ImagePicker;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegistrationStep2Activity extends AppCompatActivity implements View.OnClickListener,
        SelectGenderListener, OnAsynTaskFinishedListener, InternetCheckInterFace,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the Account Kit phone login started by phoneLogin; onActivityResult matches
     * on it to read the login result.
     */
    public static int APP_REQUEST_CODE = 99;
    private static int CITY_REQUEST_CODE = 100;
    private static int AGE_REQUEST_CODE = 200;
    private static int BAR_TYPE_REQUEST_CODE = 300;
    private static String TAG = RegistrationStep2Activity.class.getName();

    /**
     * Tag passed to ConnectivityController with this activity as listener; internetCheck acts only
     * when it receives this exact tag.
     */
    private static String REGISTER = "register";
    private static final int REQUEST_MEDIA = 100;
    private ImagePicker imagePicker;
    private static final int PICK_FROM_GALLERY = 2;
    private TextView registerMeBtn, tosTxt;
    private Intent intent;
    private RelativeLayout cityHolder, ageHolder, genderHolder, barTypeHolder;
    private ImageLoader imageLoader;
    private ImageView profileImg;
    private PostRegisterModel postRegisterModel;
    private RegisterAsynctask registerAsynctask;
    private SaveProfileAsynctask saveProfileAsynctask;
    private ResponseByRegistration responseByRegistration;
    private ResponseByUploadImage responseByUploadImage;
    private AsynTaskData asynTaskData;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    public ProgressDialogHandler progressDialogHandler;

    /**
     * Starts as the profile picture from the bundle, which inItViews loads with UrlImageLoader.
     * The image picker later replaces it with a local file path. Whatever it holds when
     * registration succeeds is handed to the upload service.
     */
    private String photoPath = "", fileMimeType = "";
    private CharSequence toDateString;

    /**
     * Filled from picker results and setGender; validation requires city, gender and bar id, while
     * state and age are sent as they are, even if still null.
     */
    private String selectedGender, selectedCity, selectedState, selectedAge, selectedBarsId;
    private TextView selectCity, selectAge, selectGender, selectBarType;

    private String fullname, email, password, authType;
    private CheckBox checkBox;

    /**
     * Mirrors the terms checkbox through onCheckedChanged; validation refuses to register while it
     * is false.
     */
    private boolean isChecked;
    /**
     * Set from the verified phone number's country calling code in the Account Kit success
     * callback.
     */
    private int countryCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_step_2);
        // Preferences and the editor must exist before inItViews, because inItViews may write the
        // incoming photo URL.
        preferences = getSharedPreferences(ConstantUtils.PREF, MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Runs before inItViews so that photoPath is already filled when the views decide whether
        // to show the incoming picture.
        getBundleData();
        inItViews();
        inItListener();
    }

    /**
     * Copies the step-one values out of the nested register bundle; without that bundle every one
     * of them stays null and photoPath keeps its empty default.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(ConstantUtils.INTENT_FOR_REGISTER_BUNDLE);
        if (bundle != null) {
            fullname = bundle.getString(ConstantUtils.INTENT_FOR_FULLNAME);
            email = bundle.getString(ConstantUtils.INTENT_FOR_EMAIL_ADDRESS);
            password = bundle.getString(ConstantUtils.INTENT_FOR_PASSWORD);
            authType = bundle.getString(ConstantUtils.INTENT_FOR_AUTH_TYPE);
            photoPath = bundle.getString(ConstantUtils.INTENT_FOR_PROFILE_PIC);
        }
    }

    /**
     * Must run after inItViews, because every listener target is a field that inItViews assigns.
     */
    private void inItListener() {
        cityHolder.setOnClickListener(this);
        ageHolder.setOnClickListener(this);
        barTypeHolder.setOnClickListener(this);
        genderHolder.setOnClickListener(this);
        registerMeBtn.setOnClickListener(this);
        profileImg.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void inItViews() {
        progressDialogHandler = new ProgressDialogHandler(this);
        cityHolder = (RelativeLayout) findViewById(R.id.city_details_holder);
        ageHolder = (RelativeLayout) findViewById(R.id.age_details_holder);
        genderHolder = (RelativeLayout) findViewById(R.id.gender_details_holder);
        barTypeHolder = (RelativeLayout) findViewById(R.id.bar_type_details_holder);
        registerMeBtn = (TextView) findViewById(R.id.register_me_btn);
        profileImg = (ImageView) findViewById(R.id.profile_photo_img);
        selectCity = (TextView) findViewById(R.id.city_select_txt);
        selectAge = (TextView) findViewById(R.id.age_select_txt);
        selectGender = (TextView) findViewById(R.id.gender_select_txt);
        selectBarType = (TextView) findViewById(R.id.bar_type_select_txt);
        tosTxt = (TextView) findViewById(R.id.terms_service_txt);
        checkBox = (CheckBox) findViewById(R.id.terms_service_checkbox);

        imageLoader = BarNowAppController.getInstance().getImageLoader();

        // A non-empty incoming photo is shown at once and saved under USER_PHOTO_URL_SH. A
        // successful registration response later overwrites that key with the server's photo URL.
        if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()) {
            UrlImageLoader.loadImage(profileImg, photoPath, R.drawable.profile_placeholder);
            preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, photoPath);
            preferencesEditor.apply();
        }
        // Builds the terms line: characters 27 up to (not including) 43 of the string resource
        // become a clickable, blue, slightly larger link. These fixed offsets must match where the
        // link words sit in every translation of that string; setSpan throws if the text is
        // shorter than 43 characters.
        SpannableStringBuilder termsOfServiceTxt = new SpannableStringBuilder(getResources().getString(R.string.by_sign_in_term_of_service));
        StyleSpan textStyle = new StyleSpan(Typeface.NORMAL);

        ClickableSpan openTermsOfService = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i(TAG, "on TOS click ");
                String baseUrl = ConstantUtils.BASE_URL;
                // BASE_URL must be at least three characters long, or substring throws.
                String termsOfUseURL = baseUrl.substring(0, (baseUrl.length() - 3));// drop the last three characters of the base URL
                gotoWebviewActivity(termsOfUseURL + ConstantUtils.TERMS_WEB_URL, getResources().getString(R.string.terms_of_use), ConstantUtils.IS_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the ForegroundColorSpan but removes the underline
                // that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };

        termsOfServiceTxt.setSpan(openTermsOfService, 27, 43, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfServiceTxt.setSpan(textStyle, 27, 43, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        termsOfServiceTxt.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_txt_clr)), 27, 43, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsOfServiceTxt.setSpan(new RelativeSizeSpan(1.1f), 27, 43, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        tosTxt.setText(termsOfServiceTxt);
        // Without LinkMovementMethod the TextView ignores touches on the ClickableSpan, so the
        // terms link would not open.
        tosTxt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context lets the Calligraphy library apply its custom fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Opens WebViewActivity with the link, screen title and content type as extras, using the same
     * slide-in animation as the other forward navigations.
     */
    private void gotoWebviewActivity(String url, String title, String type) {
        intent = new Intent(this, WebViewActivity.class);
        startActivity(intent.putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_LINK, url).
                putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TITLE, title).
                putExtra(ConstantUtils.INTENT_FOR_WEBVIEW_TYPE, type));
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * Sends each tappable view to its chooser. Gender is picked in a dialog that calls back into
     * setGender; city, age and bar type are picked in activities started for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_photo_img:

                // The picker result arrives in onActivityResult under IMAGE_PICKER_REQUEST_CODE,
                // with the list of paths in the EXTRA_IMAGE_PATH extra.
                new ImagePicker.Builder(this)
                        .mode(ImagePicker.Mode.CAMERA_AND_GALLERY)
                        .compressLevel(ImagePicker.ComperesLevel.HARD)
                        .directory(ImagePicker.Directory.DEFAULT)
                        .extension(ImagePicker.Extension.PNG)
                        .scale(150, 150)
                        .allowMultipleImages(false)
                        .enableDebuggingMode(true)
                        .build();

                break;
            case R.id.city_details_holder:
                goToSelectCity();
                break;
            case R.id.age_details_holder:
                goToSelectAge();
                break;
            case R.id.gender_details_holder:
                DialogFragmentForGender dialogFragmentForGender = new DialogFragmentForGender();
                dialogFragmentForGender.setOnGenderListener(this);
                dialogFragmentForGender.show(getSupportFragmentManager(), DialogFragmentForGender.class.getSimpleName());
                break;
            case R.id.bar_type_details_holder:
                goToBarType();
                break;
            case R.id.register_me_btn:
                validation();
                break;

        }
    }

    /**
     * Checks the fields in order: city, then gender, then bar type, then the terms checkbox. Only
     * the first failure is reported. Missing fields show a toast; unchecked terms show a dialog.
     * Only when all four pass is the registration request sent.
     */
    private void validation() {
        if (selectedCity != null && !selectedCity.isEmpty() && !selectedCity.equals("")) {
            if (selectedGender != null && !selectedGender.isEmpty() && !selectedGender.equals("")) {
                if (selectedBarsId != null && !selectedBarsId.isEmpty() && !selectedBarsId.equals("")) {
                    if (!isChecked) {
                        generateAlertDialog(getResources().getString(R.string.please_agree_to_tos));
                    } else {
                        callRegistrationApi();
                    }

                } else {
                    AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_no_bars));
                }
            } else {
                AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_no_gender));
            }
        } else {
            AndroidUtils.showToast(this, getResources().getString(R.string.msg_on_no_city));
        }
    }

    /**
     * When the first requested permission is granted for REQUEST_MEDIA, opens the system gallery
     * picker. A denial or an empty result does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_MEDIA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(galleryIntent, PICK_FROM_GALLERY);
                }
                break;
        }
    }

    /**
     * The task is built and stored before the connectivity check. If the network is down,
     * internetCheck can later run this same stored task when it receives the REGISTER tag. The
     * progress dialog is shown only after execute is called; onAsynTaskFinished dismisses it.
     */
    private void callRegistrationApi() {
        postRegisterModel = new PostRegisterModel();
        postRegisterModel.setUserName(fullname);
        postRegisterModel.setUser_email(email);
        postRegisterModel.setPassword(password);
        postRegisterModel.setAuth_type(authType);
        postRegisterModel.setCity(selectedCity);
        postRegisterModel.setState(selectedState);
        postRegisterModel.setAge(selectedAge);
        postRegisterModel.setGender(selectedGender);
        postRegisterModel.setPreferred_bar_type(selectedBarsId);
        registerAsynctask = new RegisterAsynctask(this, postRegisterModel);
        registerAsynctask.setOnAsynTaskFinishedListener(this);
        if (ConnectivityController.isNetworkAvailable(this, this, REGISTER)) {
            registerAsynctask.execute();
            progressDialogHandler.showDialog();
        }
    }

    /**
     * Reads the verified flag that onAsynTaskFinished has just stored; a missing key counts as 0,
     * which sends the user to phone verification.
     */
    private void gotoNextActivity() {
        if (preferences.getInt(ConstantUtils.USER_VERIFIED_FLAG_SH, 0) == 1) {
            goToMapActivity();
        } else {
            verifyUserWithDigit();
        }
    }

    private void verifyUserWithDigit() {
        phoneLogin();
    }

    /**
     * commit writes IS_LOGIN synchronously, so the flag is on disk before this activity finishes
     * and the map screen starts.
     */
    private void goToMapActivity() {
        preferencesEditor.putBoolean(ConstantUtils.IS_LOGIN, true);
        preferencesEditor.commit();
        intent = new Intent(this, BarMapActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
        finish();
    }

    /**
     * Passes the current selection so the picker can preselect it; the new value returns in
     * onActivityResult under AGE_REQUEST_CODE.
     */
    private void goToSelectAge() {
        intent = new Intent(this, SelectAgeActivity.class);
        intent.putExtra(ConstantUtils.INTENT_FOR_AGE, selectedAge);
        startActivityForResult(intent, AGE_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * Sends both the city and the state code back into the picker; both return together under
     * CITY_REQUEST_CODE.
     */
    private void goToSelectCity() {
        intent = new Intent(this, SelectStateActivity.class);
        intent.putExtra(ConstantUtils.INTENT_FOR_CITY, selectedCity);
        intent.putExtra(ConstantUtils.INTENT_FOR_STATE_CODE, selectedState);
        startActivityForResult(intent, CITY_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * Only the bar id goes out. The result brings back both the display name for the label and the
     * id that is sent to the server.
     */
    private void goToBarType() {
        intent = new Intent(this, SelectBarTypeActivity.class);
        intent.putExtra(ConstantUtils.INTENT_FOR_BARS_ID, selectedBarsId);
        startActivityForResult(intent, BAR_TYPE_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_left_info, R.anim.slide_back_left);
    }

    /**
     * Called by DialogFragmentForGender; stores the value that validation checks and shows it in
     * the label unchanged.
     */
    @Override
    public void setGender(String gender) {
        selectedGender = gender;
        selectGender.setText(gender);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_back_right, R.anim.slide_right_info);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker leaves the earlier selection
     * untouched. Each branch checks its own request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == CITY_REQUEST_CODE) {
                if (data != null) {
                    selectedCity = data.getStringExtra(ConstantUtils.INTENT_FOR_CITY);
                    selectedState = data.getStringExtra(ConstantUtils.INTENT_FOR_STATE_CODE);
                    Log.i(TAG, "state: " + selectedState);
                    // The label combines both values, for example city "Austin" with state "TX"
                    // shows as "Austin (TX)".
                    selectCity.setText(selectedCity + " (" + selectedState + ")");
                }
            } else if (requestCode == AGE_REQUEST_CODE) {
                if (data != null) {
                    // Strips any plus sign from the age label before storing it, so "21+" is
                    // stored and shown as "21".
                    selectedAge = data.getStringExtra(ConstantUtils.INTENT_FOR_AGE).replace("+", "");
                    selectAge.setText(selectedAge);
                }
            } else if (requestCode == BAR_TYPE_REQUEST_CODE) {
                if (data != null) {
                    String barType = data.getStringExtra(ConstantUtils.INTENT_FOR_BARS_TYPE);
                    selectedBarsId = data.getStringExtra(ConstantUtils.INTENT_FOR_BARS_ID);
                    selectBarType.setText(barType);
                }
            } else if (requestCode == ImagePicker.IMAGE_PICKER_REQUEST_CODE) {

                if (data != null) {
                    try {
                        List<String> mPaths = (List<String>) data.getSerializableExtra(ImagePicker.EXTRA_IMAGE_PATH);
                        if (mPaths != null) {
                            // Only a single returned path is accepted, matching the picker's
                            // single-image setting. That path becomes photoPath, which
                            // onAsynTaskFinished later uploads. If the file cannot be decoded, the
                            // image view receives a null bitmap.
                            if (mPaths.size() == 1) {
                                photoPath = mPaths.get(0);
                                fileMimeType = getMimeType(photoPath);
                                Bitmap photo = BitmapFactory.decodeFile(photoPath);
                                profileImg.setImageBitmap(photo);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else if (requestCode == APP_REQUEST_CODE) {
                // The login result itself is not read further; the callback asks Account Kit for
                // the current account to get the verified phone number.
                AccountKitLoginResult loginResult = data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
                final AccountKitCallback callback = new AccountKitCallback<Account>() {
                    @Override public void onSuccess(final Account account) {
                        // Get Account Kit ID
                        String accountKitId = account.getId();

                        // Get phone number
                        PhoneNumber phoneNumber = account.getPhoneNumber();
                        // PhoneNumber.toString gives the number in international form.
                        // getCountryCode parses it, so a number written as +44 followed by the
                        // national digits yields countryCode 44.
                        String phoneNumberString = phoneNumber.toString();
                        getMobileNumber(phoneNumberString);
                        countryCode=Integer.parseInt(getCountryCode(phoneNumberString));
                        Intent intent = new Intent(RegistrationStep2Activity.this, VerifyNumberActivity.class);
                        // NEW_TASK combined with CLEAR_TASK removes every earlier sign-up screen
                        // from the back stack, so the verification screen becomes the root of a
                        // new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra(ConstantUtils.INTENT_FOR_PHONE_NUMBER, phoneNumber.toString());
                        finish();
                        startActivity(intent);
                    }

                    @Override
                    public void onError(final AccountKitError error) {
                    }
                };
                // The callback runs asynchronously once Account Kit has loaded the account;
                // onError leaves the user on this screen with no message.
                AccountKit.getCurrentAccount(callback);
            }

        }

    }

    /**
     * Parsing with an empty default region only accepts numbers that start with a plus sign and a
     * country code; any other input throws NumberParseException, which is caught, and null is
     * returned.
     */
    private String getCountryCode(String numberStr) {
        String countryCode = null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(numberStr, "");
            countryCode = String.valueOf(numberProto.getCountryCode());
            System.out.println("Country code: " + numberProto.getCountryCode());
        }catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return countryCode;
    }
    /**
     * Returns the national significant number as decimal digits without the country code. Because
     * libphonenumber stores it as a long, any leading zero is not part of the string.
     */
    private String getMobileNumber(String numberStr) {
        String number = null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber numberProto = phoneUtil.parse(numberStr, "");
            number= String.valueOf(numberProto.getNationalNumber());
            Log.d(TAG, "getMobileNumber: "+number);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return number;
    }

    /**
     * Shows a cancelable message dialog whose single OK button just closes it; validation uses it
     * for the terms reminder.
     */
    private void generateAlertDialog(String msg) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(msg);
        builder1.setCancelable(true);

        builder1.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Uploads the file at photoPath through SaveProfileAsynctask, which shares this activity's
     * progress dialog. The task reports back to onAsynTaskFinished under its class name, and that
     * branch saves the new photo URL and moves on.
     */
    public void callUploadImgApi(String path) {
        File file = new File(path);

        fileMimeType = getMimeType(photoPath);
        saveProfileAsynctask =new SaveProfileAsynctask(RegistrationStep2Activity.this, progressDialogHandler, photoPath, fileMimeType);
        saveProfileAsynctask.setOnAsynTaskFinishedListener(this);
        saveProfileAsynctask.execute();

    }

    /**
     * Stores the bitmap in the shared image collection through MediaStore.insertImage under the
     * title "Title" and returns the content URI that insertImage reports as a string.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row the content resolver returns for the URI, which for
     * media-store images is the file path; the cursor is closed before returning.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Looks up the MIME type from the file extension in the URL or path, so "/photos/pic.png"
     * gives extension "png" and type "image/png"; an unknown or missing extension yields null.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Both background tasks report here, and the branch is chosen by comparing the task name with
     * each task's class name. A null registration response does nothing at all, so the progress
     * dialog stays up and the user does not move on.
     */
    @Override
    public void onAsynTaskFinished(AsynTaskData asynTaskData) {
        this.asynTaskData = asynTaskData;
        if (asynTaskData.getAsynTaskName().equals(RegisterAsynctask.class.getName())) {
            responseByRegistration = (ResponseByRegistration) asynTaskData.getData();
            if (responseByRegistration != null) {
                preferencesEditor.putString(ConstantUtils.USER_NAME_SH, responseByRegistration.getUser_name());
                preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, responseByRegistration.getPhoto_url());
                preferencesEditor.putString(ConstantUtils.USER_EMAIL_SH, responseByRegistration.getUser_email());
                preferencesEditor.putString(ConstantUtils.USER_COUNTRY_CODE_SH, responseByRegistration.getCountry_code());
                preferencesEditor.putString(ConstantUtils.USER_PHONE_SH, responseByRegistration.getUser_phone());
                preferencesEditor.putString(ConstantUtils.USER_CITY_SH, responseByRegistration.getCity());
                preferencesEditor.putString(ConstantUtils.USER_STATE_SH, responseByRegistration.getState());
                preferencesEditor.putInt(ConstantUtils.USER_AGE_SH, responseByRegistration.getAge());
                preferencesEditor.putString(ConstantUtils.USER_GENDER_SH, responseByRegistration.getGender());
                preferencesEditor.putString(ConstantUtils.USER_BARS_TYPE_SH, responseByRegistration.getPreferred_bar_type());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWING_COUNT_SH, responseByRegistration.getFollowing_count());
                preferencesEditor.putInt(ConstantUtils.USER_FOLLOWERS_COUNT_SH, responseByRegistration.getFollowers_count());
                preferencesEditor.putInt(ConstantUtils.USER_PRIVATE_SH, responseByRegistration.getPrivate_mode());
                preferencesEditor.putInt(ConstantUtils.USER_VERIFIED_FLAG_SH, responseByRegistration.getVerified_flag());
                preferencesEditor.putString(ConstantUtils.USER_AUTH_TOKEN_SH, responseByRegistration.getAuth_token());
                // apply updates the in-memory preferences at once, so gotoNextActivity below
                // already sees the new verified flag even if the disk write has not finished.
                preferencesEditor.apply();
                // The upload runs in a service so it can continue after this activity finishes;
                // navigation goes ahead without waiting for it.
                if (photoPath != null && !photoPath.equals("") && !photoPath.isEmpty()) {

                    startServiceForImageUpload(photoPath);
                }

                progressDialogHandler.dismissDialog();
                gotoNextActivity();
            }
        } else if (asynTaskData.getAsynTaskName().equals(SaveProfileAsynctask.class.getName())) {
            responseByUploadImage = (ResponseByUploadImage) asynTaskData.getData();
            if (responseByUploadImage != null) {
                // Appending an empty string turns a null message into the text "null" instead of
                // passing null to the toast.
                AndroidUtils.showToast(this, responseByUploadImage.getMsg() + "");
                preferencesEditor.putString(ConstantUtils.USER_PHOTO_URL_SH, responseByUploadImage.getPhoto_url());
                preferencesEditor.commit();
            }
            // Navigation happens whether or not the upload returned a response.
            gotoNextActivity();
        }
    }

    /**
     * Only the path travels in the intent; reading and sending the file is left to
     * UploadProfileImageService.
     */
    private void startServiceForImageUpload(String photoPath) {
        Intent serviceIntent = new Intent(this, UploadProfileImageService.class);
        serviceIntent.putExtra(ConstantUtils.INTENT_FOR_PHOTO_PATH, photoPath);
        startService(serviceIntent);
    }

    /**
     * Called back with the tag given to ConnectivityController. It checks the network again and,
     * for the REGISTER tag, runs the task stored by callRegistrationApi and shows the progress
     * dialog if one exists. Other tags are ignored.
     */
    @Override
    public void internetCheck(String isAvailable) {
        if (ConnectivityController.isNetworkAvailable(this, this, isAvailable)) {
            if (isAvailable.equals(REGISTER)) {
                if (registerAsynctask != null) {
                    registerAsynctask.execute();
                    if (progressDialogHandler != null) {
                        progressDialogHandler.showDialog();
                    }
                }
            }
        }
    }

    /**
     * Records the state for validation and restyles the register button so it looks active only
     * while the terms box is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.isChecked = isChecked;
        if (isChecked) {
            registerMeBtn.setBackgroundResource(R.drawable.button_bg);
            registerMeBtn.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            registerMeBtn.setBackgroundResource(R.drawable.register_unchecked_bg);
            registerMeBtn.setTextColor(ContextCompat.getColor(this, R.color.green_txt_color));
        }
    }

    /**
     * The analytics session opens in onStart and closes in onStop, so it covers the time the
     * screen is visible.
     */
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
    /**
     * Starts Account Kit's phone-number login, which asks for a token rather than an authorization
     * code; the outcome returns to onActivityResult under APP_REQUEST_CODE.
     */
    public void phoneLogin() {
        final Intent intent = new Intent(this, AccountKitActivity.class);
        AccountKitConfiguration.AccountKitConfigurationBuilder configurationBuilder =
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE, AccountKitActivity.ResponseType.TOKEN);
        final AccountKitConfiguration configuration = configurationBuilder.build();
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
        startActivityForResult(intent, APP_REQUEST_CODE);
    }

}
