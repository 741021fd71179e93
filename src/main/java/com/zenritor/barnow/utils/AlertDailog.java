package com.zenritor.barnow.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.zenritor.barnow.R;

public class AlertDailog {

    /**
     * Shows a message with an OK button that closes it.
     */
    public static void alertMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
