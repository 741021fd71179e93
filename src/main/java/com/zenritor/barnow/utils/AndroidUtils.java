/*
 * Static helpers shared across screens: checking an e-mail address, showing a short toast, hiding
 * the keyboard, getting the signing key hash, reading the last known location and loading a page
 * in a WebView. None of them keeps state between calls. Each works only through the Context,
 * Activity or views it is given.
 */
package com.zenritor.barnow.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.security.MessageDigest;

public class AndroidUtils {
    private static final String TAG = AndroidUtils.class.getName();

    public static boolean isValidEmailAddress(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both the focused view and the service can be null. With no focused view there is no
        // window token, so nothing is hidden.
        if (view != null && manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Logs the key hash of the app's signature, the value Facebook login asks to be registered.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getHashKey(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) return null;
            // The method returns inside the loop, so only the first signature is hashed and
            // logged.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // "SHA" selects SHA-1, whose 20-byte digest becomes 28 Base64 characters with no
                // line break.
                String hash = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.i(TAG, "KeyHash: " + hash);
                return hash;
            }
        } catch (Exception e) {
            // Any failure, from a missing package to an unknown algorithm, is logged and the
            // method returns null.
            Log.e(TAG, "no key hash", e);
        }
        return null;
    }

    /**
     * The last known position of the device, from GPS or the network, or null.
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        try {
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // GPS is tried first. The network fix is read only when GPS has none, and both can be
            // null.
            return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            // Without the location permission the lookup throws; that is turned into null, the
            // same as having no fix.
            return null;
        }
    }

    /**
     * Loads the url in the web view, showing the loader until the page has finished.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void openWebView(WebView webView, String url, final ProgressBar loader) {
        // The setting stays on the view, so JavaScript also runs on every page it loads later.
        webView.getSettings().setJavaScriptEnabled(true);
        // This replaces any client set earlier, so the loader shows at each page start and hides
        // at each page finish.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loader.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loader.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(url);
    }
}
