/*
 * Walks the email verification screen for a signed-in user. A wrong code is refused, a resend
 * replaces the backend's code, and the new code leads through a confirmation dialog to the map.
 */
package com.zenritor.barnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.DialogInterface;

import backend.BackendServer;

import com.zenritor.barnow.activity.BarMapActivity;
import com.zenritor.barnow.activity.VerifyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class VerifyEmailTest extends AppTest {

    @Test
    public void emailCodeIsVerifiedResentAndRefusedWhenWrong() {
        BackendServer.User user = backend.newUser("Hal Code", "hal@example.com", "hal123");
        // Fixing the code at "1234" makes "9999" wrong and lets the resend be proved by the code
        // changing.
        user.verificationCode = "1234";
        signIn("hal@example.com");
        VerifyActivity verify = start(VerifyActivity.class, null);

        type(verify, R.id.verify_code_edit, "9999");
        click(verify, R.id.verify_email_btn);
        waitForToast(string(R.string.msg_on_incorrect_verify_code));

        click(verify, R.id.resend_code_txt);
        waitForToast(string(R.string.msg_on_sent_verify_code));
        assertNotEquals("1234", user.verificationCode);

        // This reads the code issued by the resend.
        type(verify, R.id.verify_code_edit, user.verificationCode);
        click(verify, R.id.verify_email_btn);
        waitForDialog(string(R.string.you_registered_____address));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BarMapActivity.class.getName(), waitForStarted(verify).getComponent().getClassName());
    }
}
