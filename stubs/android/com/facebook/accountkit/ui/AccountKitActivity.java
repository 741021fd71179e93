/*
 * Stand-in for Account Kit's phone sign-in screen (see com.facebook.accountkit.AccountKit): one
 * phone-number field and a button. A number in international form ("+" and country code) becomes
 * the current account, and the screen answers RESULT_OK; another shows an error in the field.
 */
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.PhoneNumber;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class AccountKitActivity extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";

    public enum ResponseType {
        CODE, TOKEN
    }

    private EditText phoneField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        phoneField = new EditText(this);
        phoneField.setHint("+1 555 010 0000");
        phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
        Button next = new Button(this);
        next.setText("Next");
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(phoneField.getText().toString());
            }
        });
        layout.addView(phoneField);
        layout.addView(next);
        setContentView(layout);
    }

    /**
     * Unlike Account Kit, which confirms the number by a texted code, any number that parses signs
     * in at once; the configuration extra is never read.
     */
    void submit(String typed) {
        try {
            Phonenumber.PhoneNumber parsed = PhoneNumberUtil.getInstance().parse(typed, "");
            PhoneNumber phoneNumber = new PhoneNumber(String.valueOf(parsed.getCountryCode()),
                    String.valueOf(parsed.getNationalNumber()));
            // The id is built from the number, e.g. ak15550100000, not issued by the service.
            String id = "ak" + phoneNumber.toString().substring(1);
            AccountKit.setCurrentAccount(new Account(id, phoneNumber));
            setResult(RESULT_OK, new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult()));
            finish();
        } catch (NumberParseException e) {
            phoneField.setError("Enter the number with + and the country code");
        }
    }
}
