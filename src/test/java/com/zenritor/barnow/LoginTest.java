/*
 * Robolectric tests of LoginActivity's sign-in paths: email and phone login, the validation
 * messages, Facebook login of known and unknown users, the forgotten password screen and a second
 * tap on the login button. Each test types into the fields, taps, and checks the next started
 * activity and its extras, the shared preferences and the backend fake. The Facebook identity is
 * chosen through the barnow.facebook.id system property, which is cleared after every test because
 * the property is JVM-wide.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import backend.BackendServer;

import com.facebook.accountkit.ui.AccountKitActivity;
import com.zenritor.barnow.activity.BarMapActivity;
import com.zenritor.barnow.activity.ForgetPasswordActivity;
import com.zenritor.barnow.activity.LoginActivity;
import com.zenritor.barnow.activity.RegistrationStep2Activity;
import com.zenritor.barnow.utils.ConstantUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * Starts a fresh LoginActivity for each attempt and fills both fields before tapping login.
     * The activity is returned so the caller can read what it started.
     */
    private LoginActivity login(String email, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.login_email, email);
        type(login, R.id.login_password, password);
        click(login, R.id.login_btn_txt);
        return login;
    }

    @After
    public void clearFacebookIdentity() {
        System.clearProperty("barnow.facebook.id");
    }

    @Test
    public void emailLoginSavesTheUserAndOpensTheMap() {
        LoginActivity login = login("alice@example.com", "alice123");
        // The started intent shows where the login led: a successful email login opens the map.
        Intent next = waitForStarted(login);
        assertEquals(BarMapActivity.class.getName(), next.getComponent().getClassName());
        // The profile is copied into the shared preferences along with the login flag and an auth
        // token.
        assertEquals("Alice Walker", prefs().getString(ConstantUtils.USER_NAME_SH, null));
        assertEquals(25, prefs().getInt(ConstantUtils.USER_AGE_SH, 0));
        assertEquals(true, prefs().getBoolean(ConstantUtils.IS_LOGIN, false));
        assertEquals("Alice Walker", backend.findUser("alice@example.com").name);
        assertNotNull(prefs().getString(ConstantUtils.USER_AUTH_TOKEN_SH, null));
    }

    @Test
    public void phoneNumberLoginOfAnUnverifiedUserOpensPhoneVerification() {
        // Eve is created without a phone verification, and her phone number is then used as the
        // login id. The login opens AccountKitActivity with its configuration extra in place of
        // the map.
        BackendServer.User user = backend.newUser("Eve New", "eve@example.com", "eve123");
        user.phone = "5550100099";
        LoginActivity login = login("5550100099", "eve123");
        Intent next = waitForStarted(login);
        assertEquals(AccountKitActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION));
    }

    @Test
    public void loginErrorsShowTheScreensMessages() {
        // Every call starts a new LoginActivity. The five attempts in order trigger these
        // messages: a wrong password rejected by the server, an empty id, "12345" accepted as
        // neither an email nor a phone, an empty password, and the two-character password "ab"
        // rejected for its length.
        login("alice@example.com", "wrong");
        waitForToast(string(R.string.dont_match_email_pass));

        login("", "alice123");
        waitForToast(string(R.string.msg_on_empty_email_or_phone));
        login("12345", "alice123");
        waitForToast(string(R.string.msg_on_wrong_email_or_phone));
        login("alice@example.com", "");
        waitForToast(string(R.string.msg_on_password_blank));
        login("alice@example.com", "ab");
        waitForToast(string(R.string.msg_on_incorrect_pass_length));
    }

    @Test
    public void facebookLoginOfAKnownUserOpensTheMap() {
        // Fay has no password, a Facebook id matching the property set below and verifiedFlag 1,
        // so the Facebook login goes straight to the map.
        BackendServer.User user = backend.newUser("Fay Book", "fay@example.com", null);
        user.facebookId = "777";
        user.verifiedFlag = 1;
        System.setProperty("barnow.facebook.id", "777");
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.fb_sign_up_btn_holder);
        assertEquals(BarMapActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
        assertEquals("Fay Book", prefs().getString(ConstantUtils.USER_NAME_SH, null));
    }

    @Test
    public void facebookLoginOfAnUnknownUserOpensRegistrationFilledIn() {
        // With no property set, the Facebook identity matches no backend user. The registration
        // screen is opened with a bundle prefilled from that identity and marked with the Facebook
        // auth type.
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.fb_sign_up_btn_holder);
        Intent next = waitForStarted(login);
        assertEquals(RegistrationStep2Activity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra(ConstantUtils.INTENT_FOR_REGISTER_BUNDLE);
        assertEquals("Facebook User", bundle.getString(ConstantUtils.INTENT_FOR_FULLNAME));
        assertEquals("fb.user@example.com", bundle.getString(ConstantUtils.INTENT_FOR_EMAIL_ADDRESS));
        assertEquals("100200300", bundle.getString(ConstantUtils.INTENT_FOR_PASSWORD));
        assertEquals(ConstantUtils.FACEBOOK, bundle.getString(ConstantUtils.INTENT_FOR_AUTH_TYPE));
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.forget_pass_txt);
        // The intent the login screen started is used to start ForgetPasswordActivity by hand.
        ForgetPasswordActivity forget = start(ForgetPasswordActivity.class, waitForStarted(login));
        // "bob" is not an email address, so the screen shows its wrong-email toast.
        type(forget, R.id.reset_email_address_edit, "bob");
        click(forget, R.id.register_me_btn_txt);
        waitForToast(string(R.string.msg_on_wrong_email_frgt));

        // The old password is kept so the test can show that the server replaced it.
        String oldPassword = backend.findUser("bob@example.com").password;
        type(forget, R.id.reset_email_address_edit, "bob@example.com");
        click(forget, R.id.register_me_btn_txt);
        waitForDialog("We have sent a new password to bob@example.com");
        assertEquals(false, oldPassword.equals(backend.findUser("bob@example.com").password));
    }

    @Test
    public void aSecondTapOnLoginBeforeTheReplyLeavesNoWaitDialogBehind() {
        // The first attempt uses a wrong password, and a second tap comes before its reply. Every
        // wait dialog shown must end up dismissed, and then the mismatch toast must appear.
        LoginActivity login = login("alice@example.com", "wrong");
        click(login, R.id.login_btn_txt);
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        waitForToast(string(R.string.dont_match_email_pass));
    }
}
