/*
 * Drives registration end to end under Robolectric. stepTwo fills the first form and opens the
 * second screen, fillIn walks the state, city, age, gender and bar-type pickers, and pickPhoto
 * feeds a generated picture through the image picker. Each picker is started from the intent the
 * app itself launched, and its result is handed back with receiveResult, so the app's own request
 * codes and extras are used. The tests then check the stored user, the upload service intent, the
 * phone step, the saved preferences, the conflict message for a taken email and the terms link.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.zenritor.barnow.activity.BarMapActivity;
import com.zenritor.barnow.activity.RegisterActivity;
import com.zenritor.barnow.activity.RegistrationStep2Activity;
import com.zenritor.barnow.activity.SelectAgeActivity;
import com.zenritor.barnow.activity.SelectBarTypeActivity;
import com.zenritor.barnow.activity.SelectCityActivity;
import com.zenritor.barnow.activity.SelectStateActivity;
import com.zenritor.barnow.activity.VerifyNumberActivity;
import com.zenritor.barnow.activity.WebViewActivity;
import com.zenritor.barnow.database.BarNowAppDataController;
import com.zenritor.barnow.fragment.DialogFragmentForGender;
import com.zenritor.barnow.model.BarTypeDBModel;
import com.zenritor.barnow.service.UploadProfileImageService;
import com.zenritor.barnow.utils.ConstantUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {

    /**
     * Seeds bar types 1 to 3, named "Type 1" to "Type 3", before each test so the bar-type picker
     * has rows; fillIn picks the first and third, which the first test expects back as "1,3".
     */
    @Before
    public void barTypes() {
        for (int id = 1; id <= 3; id++) {
            BarTypeDBModel type = new BarTypeDBModel();
            type.setBar_type_id(id);
            type.setBar_type_name("Type " + id);
            BarNowAppDataController.getInstance(app).insertIntoBarList(type);
        }
    }

    /**
     * Builds each row from the adapter instead of reading the list's child views and compares the
     * text exactly, so "Texas (TX)" must be the whole row text. It clicks with position and id
     * both set to the index; if no row matches, the test fails naming the text.
     */
    private static void pick(Activity activity, String text) {
        ListView list = activity.findViewById(R.id.select_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.select_list_item_txt);
            if (row.getText().toString().equals(text)) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Finishes the screen started by caller for result and hands its result back. */
    private static void answer(Activity caller, Intent started, Activity screen) {
        // Reads the screen's result code and intent at call time, so the screen must already have
        // set its result, for example through its confirm button.
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The first tap on the empty form must show the blank-name toast. Then name, email and the
     * fixed password "secret" are typed, and step two is started from the very intent
     * RegisterActivity launched, so it gets that screen's extras.
     */
    private RegistrationStep2Activity stepTwo(String name, String email) {
        RegisterActivity register = start(RegisterActivity.class, null);
        click(register, R.id.continue_btn);
        waitForToast(string(R.string.msg_on_full_nm_blank));
        type(register, R.id.full_name_edit, name);
        type(register, R.id.email_address_edit, email);
        type(register, R.id.password_edit, "secret");
        click(register, R.id.continue_btn);
        return start(RegistrationStep2Activity.class, waitForStarted(register));
    }

    /** City, age, gender, bar types and the terms, through the screens the app opens. */
    private void fillIn(RegistrationStep2Activity step2) {
        click(step2, R.id.register_me_btn);
        waitForToast(string(R.string.msg_on_no_city));

        click(step2, R.id.city_details_holder);
        Intent stateIntent = waitForStarted(step2);
        SelectStateActivity state = start(SelectStateActivity.class, stateIntent);
        pick(state, "Texas (TX)");
        Intent cityIntent = waitForStarted(state);
        SelectCityActivity city = start(SelectCityActivity.class, cityIntent);
        pick(city, "Austin");
        click(city, R.id.toolbar_right_text);
        // Results go back innermost first: the city screen answers the state screen, then the
        // state screen answers step two, which must then show "Austin (TX)".
        answer(state, cityIntent, city);
        answer(step2, stateIntent, state);
        assertEquals("Austin (TX)", ((TextView) step2.findViewById(R.id.city_select_txt)).getText().toString());

        click(step2, R.id.age_details_holder);
        Intent ageIntent = waitForStarted(step2);
        SelectAgeActivity age = start(SelectAgeActivity.class, ageIntent);
        pick(age, "25+");
        click(age, R.id.toolbar_right_img);
        answer(step2, ageIntent, age);

        click(step2, R.id.gender_details_holder);
        // Running the main looper lets the gender dialog's fragment transaction commit, so it can
        // be found by its class-name tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragmentForGender gender = (DialogFragmentForGender) step2.getSupportFragmentManager()
                .findFragmentByTag(DialogFragmentForGender.class.getSimpleName());
        ListView genders = gender.getView().findViewById(R.id.gender_list);
        // Clicks position 1 with no row view; the first test expects the backend to record gender
        // "F" from it.
        genders.performItemClick(null, 1, 1);

        click(step2, R.id.bar_type_details_holder);
        Intent barIntent = waitForStarted(step2);
        SelectBarTypeActivity bars = start(SelectBarTypeActivity.class, barIntent);
        pick(bars, "Type 1");
        pick(bars, "Type 3");
        click(bars, R.id.toolbar_right_img);
        answer(step2, barIntent, bars);

        // With the terms box unticked, registering shows the agree dialog. The box is then ticked
        // and fillIn returns without submitting, so each caller makes the final register tap
        // itself.
        click(step2, R.id.register_me_btn);
        waitForDialog(string(R.string.please_agree_to_tos));
        ((CheckBox) step2.findViewById(R.id.terms_service_checkbox)).setChecked(true);
    }

    /**
     * The picker class is read from the intent step two started. That picker must in turn ask for
     * ACTION_GET_CONTENT, which is answered with a file URI to a generated PNG. Returns the first
     * path in the picker's EXTRA_IMAGE_PATH list.
     */
    private String pickPhoto(RegistrationStep2Activity step2) throws Exception {
        click(step2, R.id.profile_photo_img);
        Intent pickerIntent = waitForStarted(step2);
        Activity picker = start(Class.forName(pickerIntent.getComponent().getClassName()).asSubclass(Activity.class), pickerIntent);
        Intent getContent = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        File photo = new File(app.getCacheDir(), "camera.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // PNG is lossless, so the quality of 100 is ignored; the picture is 400 by 300 pixels.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(getContent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        answer(step2, pickerIntent, picker);
        java.util.List<String> paths = (java.util.List<String>) shadowOf(picker).getResultIntent().getSerializableExtra("EXTRA_IMAGE_PATH");
        return paths.get(0);
    }

    @Test
    public void newUserRegistersWithPhotoVerifiesThePhoneAndReachesTheMap() throws Exception {
        // The photo is picked before fillIn, so the register tap after fillIn submits with the
        // photo and the ticked terms.
        RegistrationStep2Activity step2 = stepTwo("Gina Reg", "gina@example.com");
        String photoPath = pickPhoto(step2);
        fillIn(step2);
        click(step2, R.id.register_me_btn);

        // By the time step two opens AccountKitActivity, the backend must already hold the user's
        // choices, age 25 coming from the "25+" row.
        Intent accountKit = waitForStarted(step2);
        assertEquals(AccountKitActivity.class.getName(), accountKit.getComponent().getClassName());
        BackendServer.User user = backend.findUser("gina@example.com");
        assertEquals("Austin", user.city);
        assertEquals("TX", user.state);
        assertEquals(25, user.age);
        assertEquals("F", user.gender);
        assertEquals("1,3", user.preferredBarType);

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadProfileImageService.class.getName(), upload.getComponent().getClassName());
        assertEquals(photoPath, upload.getStringExtra(ConstantUtils.INTENT_FOR_PHOTO_PATH));
        // The test runs the queued upload service itself, with flags 0 and start id 1. It then
        // waits for a "files:" photo URL on the backend and a "/files/" URL in the preferences.
        Robolectric.buildService(UploadProfileImageService.class, upload).create().startCommand(0, 1);
        waitFor(() -> user.photoUrl.startsWith("files:"));
        waitFor(() -> prefs().getString(ConstantUtils.USER_PHOTO_URL_SH, "").contains("/files/"));

        AccountKitActivity phone = start(AccountKitActivity.class, accountKit);
        // Relies on the phone screen's layout: the first content child is a form whose child 0 is
        // the number field and child 1 the submit view.
        ViewGroup form = (ViewGroup) ((ViewGroup) phone.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("+1 512 555 0123");
        form.getChildAt(1).performClick();
        answer(step2, accountKit, phone);
        Intent verify = waitForStarted(step2);
        // Spaces are dropped from "+1 512 555 0123" on the way to VerifyNumberActivity, while the
        // backend ends up with "5125550123", without the +1.
        assertEquals("+15125550123", verify.getStringExtra(ConstantUtils.INTENT_FOR_PHONE_NUMBER));

        VerifyNumberActivity verifyNumber = start(VerifyNumberActivity.class, verify);
        assertEquals(BarMapActivity.class.getName(), waitForStarted(verifyNumber).getComponent().getClassName());
        assertEquals(1, user.verifiedFlag);
        assertEquals("5125550123", user.phone);
        assertEquals(1, prefs().getInt(ConstantUtils.USER_VERIFIED_FLAG_SH, 0));
        assertTrue(prefs().getBoolean(ConstantUtils.IS_LOGIN, false));
    }

    @Test
    public void takenEmailGivesTheAlreadyRegisteredMessage() {
        RegistrationStep2Activity step2 = stepTwo("Alice Again", "alice@example.com");
        fillIn(step2);
        click(step2, R.id.register_me_btn);
        waitForDialog(string(R.string.msg_on_register_conflit).replace("%@", "alice@example.com"));
        assertEquals("Alice Walker", backend.findUser("alice@example.com").name);
    }

    @Test
    public void termsLinkOpensTheBackendsTermsPage() {
        // Starts step two directly with an empty register bundle and clicks the first clickable
        // span in the terms text. The web page must load /api/terms on the backend's loopback
        // port.
        RegistrationStep2Activity step2 = start(RegistrationStep2Activity.class, new Intent().putExtra(
                ConstantUtils.INTENT_FOR_REGISTER_BUNDLE, new Bundle()));
        TextView terms = step2.findViewById(R.id.terms_service_txt);
        ClickableSpan link = ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0];
        link.onClick(terms);
        Intent web = waitForStarted(step2);
        String url = web.getStringExtra(ConstantUtils.INTENT_FOR_WEBVIEW_LINK);
        assertEquals("http://127.0.0.1:" + backend.port() + "/api/terms", url);
        WebViewActivity page = start(WebViewActivity.class, web);
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_field)).getLastLoadedUrl());
    }
}
