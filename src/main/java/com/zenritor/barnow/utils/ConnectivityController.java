/*
 * Decides from the system's active network whether the app is online. When it is offline, it shows
 * a dialog whose Retry button hands the caller's tag back to its listener, so the call can be
 * tried again.
 */
package com.zenritor.barnow.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.zenritor.barnow.R;
import com.zenritor.barnow.listener.InternetCheckInterFace;

public class ConnectivityController {

    public static boolean isNetworkAvailable(Context context) {
        // A missing connectivity service and a missing active network both count as offline, so
        // neither case throws here.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when online. Offline, it tells the user so; Retry calls back listener.internetCheck(tag),
     * which checks again and runs the call kept under that tag.
     */
    public static boolean isNetworkAvailable(Context context, final InternetCheckInterFace listener, final String tag) {
        if (isNetworkAvailable(context)) return true;
        new AlertDialog.Builder(context)
                .setMessage(R.string.no_internet_connection)
                .setCancelable(false)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.internetCheck(tag);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
        // False comes back at once, before the user answers, because show() does not block; the
        // dialog only offers the retry, and Cancel just closes it.
        return false;
    }
}
